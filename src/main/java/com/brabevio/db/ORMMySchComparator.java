/*
 * Sorts ORMMySch records by time_difference, smallest first, then by same_sch_seq, smallest first;
 * for example differences 4, 5 and 5 with seqs 9, 3 and 2 sort as (4,9), (5,2), (5,3).
 */
package com.brabevio.db;

import com.brabevio.db.ormbean.ORMMySch;

import java.util.Comparator;

public class ORMMySchComparator implements Comparator<ORMMySch> {
    @Override
    public int compare(ORMMySch one, ORMMySch another) {
        if (one.getTime_difference() > another.getTime_difference()) {
            return 1;
        } else if (one.getTime_difference() < another.getTime_difference()) {
            return -1;
        } else {
            if (one.getTime_difference() == another.getTime_difference()) {
                // Reached only on equal time_difference; equal seqs give 0.
                if (one.getSame_sch_seq() > another.getSame_sch_seq()) {
                    return 1;
                } else if (one.getSame_sch_seq() < another.getSame_sch_seq()) {
                    return -1;
                } else
                    return 0;
            } else return 0;
        }
    }
}
