/*
 * Gathers a password-change request: user and company ids, the new password entered twice, and a
 * list of question and answer pairs of the nested type. Every field starts empty, as zero or null,
 * so a caller must set each one it needs.
 */
package com.brabevio.net.bean;

import java.util.List;

public class ChangePassword {
    private int user_id = 0;
    private int company_id = 0;
    private String new_password = null;
    /**
     * Second copy of the new password; this class does not check that it matches new_password.
     */
    private String second_password = null;
    /**
     * Stays null, not an empty list, until set, so iterating it without a null check throws.
     */
    private List<QuestionAnswer> password_question_answer = null;

    public static class QuestionAnswer {
        private String A = null;//答案
        private String Q = null;//问题

        public String getA() {
            return A;
        }

        public void setA(String answer) {
            this.A = answer;
        }

        public String getQ() {
            return Q;
        }

        public void setQ(String question) {
            this.Q = question;
        }
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public String getSecond_password() {
        return second_password;
    }

    public void setSecond_password(String second_password) {
        this.second_password = second_password;
    }

    public List<QuestionAnswer> getPassword_question_answer() {
        return password_question_answer;
    }

    public void setPassword_question_answer(List<QuestionAnswer> password_question_answer) {
        this.password_question_answer = password_question_answer;
    }
}
