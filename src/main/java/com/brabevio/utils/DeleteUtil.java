package com.brabevio.utils;

import com.brabevio.MyApplication;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class DeleteUtil {

    /**
     * Deletes the base archive of the login user before a task document is saved again: departments,
     * node forms, forms, checkpoints and schedules, and with the emergency contacts too when
     * with_emergency is set (only the task document brings them back). Sites are pruned by the caller.
     */
    public static void deleteDocBaseData(boolean with_emergency) {
        try {
            deleteOfUser(MyApplication.daoDepartment);
            deleteOfUser(MyApplication.daoNodeForm);
            deleteOfUser(MyApplication.daoForm);
            deleteOfUser(MyApplication.daoDevice);
            deleteOfUser(MyApplication.daoSch);
            if (with_emergency) {
                deleteOfUser(MyApplication.daoEmergency);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static <T> void deleteOfUser(Dao<T, Integer> dao) throws SQLException {
        DeleteBuilder<T, Integer> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        deleteBuilder.delete();
    }
}
