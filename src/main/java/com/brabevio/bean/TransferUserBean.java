package com.brabevio.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Users picked for a transfer or an @: type 2 = users, names and ids by index.
 */
public class TransferUserBean {
    private int type = 2;
    private Val val = new Val();

    public int getType() {
        return type;
    }

    public Val getVal() {
        return val;
    }

    public static class Val {
        private List<String> name = new ArrayList<>();
        private List<Integer> user_ids = new ArrayList<>();

        public List<String> getName() {
            return name;
        }

        public List<Integer> getUser_ids() {
            return user_ids;
        }
    }
}
