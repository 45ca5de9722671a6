/*
 * Serializable selection of executors for a work order, split into three containers built at
 * construction: users/posts, teams and work types. category says which container applies, while
 * the others stay present but empty. Callers fill the containers through their getters, which
 * return the live objects and lists. Each container carries its own fixed type code alongside its
 * values.
 */
package com.brabevio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Executors chosen for a new work order; category 2 users/posts, 3 teams, 4 work types (stored as sch_executor).
 */
public class WoExecutor implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Not set at construction, so it stays 0 until setCategory is called.
     */
    private int category;
    private Users users = new Users();
    /**
     * Teams and work types share Group, told apart only by the type code passed here (3 or 4).
     */
    private Group wo_teams = new Group(3);
    private Group type_works = new Group(4);

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public Users getUsers() {
        return users;
    }

    public Group getWo_teams() {
        return wo_teams;
    }

    public Group getType_works() {
        return type_works;
    }

    public static class Users implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Fixed at 2 and has no setter, so the users container always reports type 2.
         */
        private int type = 2;
        private Val val = new Val();

        public Val getVal() {
            return val;
        }
    }

    /**
     * Three parallel lists; a name at index i belongs to the id at index i of whichever id list is
     * in use, so entries must be added in step.
     */
    public static class Val implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<String> name = new ArrayList<>();
        private List<Integer> user_ids = new ArrayList<>();
        private List<Integer> post_ids = new ArrayList<>();

        public List<String> getName() {
            return name;
        }

        public List<Integer> getUser_ids() {
            return user_ids;
        }

        public List<Integer> getPost_ids() {
            return post_ids;
        }
    }

    public static class Group implements Serializable {
        private static final long serialVersionUID = 1L;
        private int type;
        private List<Integer> val = new ArrayList<>();
        private List<String> name = new ArrayList<>();

        /**
         * Package-private, so Group objects are only created by WoExecutor itself, each with its
         * type fixed for its life.
         */
        Group(int type) {
            this.type = type;
        }

        public List<Integer> getVal() {
            return val;
        }

        public List<String> getName() {
            return name;
        }
    }
}
