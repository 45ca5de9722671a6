/*
 * Plain holder that pairs a selected ORMMySch record with two integers, reason_type and
 * repeat_interval, both starting at 0; each value has a getter and setter with no validation or
 * derived logic.
 */
package com.brabevio.custom_class;

import com.brabevio.db.ormbean.ORMMySch;

public class SearchMySch {

    private ORMMySch ormMySchSelect = null;
    private int reason_type = 0;
    private int repeat_interval = 0;

    public ORMMySch getOrmMySchSelect() {
        return ormMySchSelect;
    }

    public int getRepeat_interval() {
        return repeat_interval;
    }

    public void setRepeat_interval(int repeat_interval) {
        this.repeat_interval = repeat_interval;
    }

    public void setOrmMySchSelect(ORMMySch ormMySchSelect) {
        this.ormMySchSelect = ormMySchSelect;
    }

    public int getReason_type() {
        return reason_type;
    }

    public void setReason_type(int reason_type) {
        this.reason_type = reason_type;
    }
}
