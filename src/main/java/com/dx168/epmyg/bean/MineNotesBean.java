/*
 * Serializable response holder: a code, a list of ImportantNote items and paging counts.
 */
package com.dx168.epmyg.bean;

import java.io.Serializable;
import java.util.List;

public class MineNotesBean implements Serializable {

    public int code;
    public List<ImportantNote> vos;
    public NoteData data;

    /**
     * A non-static inner class, so each NoteData instance holds a reference to its enclosing
     * MineNotesBean.
     */
    public class NoteData implements Serializable {
       public int currentPage;
       public int pageSize;
       public int totalRecords;
        public int totalPage;

    }

}
