/*
 * Keeps KLineInfo rows, the parents that KLineData rows reference, each looked up by category id
 * and lineType.value. save builds a row from CategoryInfo and then sets both key columns from the
 * arguments; update applies updateData to the row found for that key; saveOrUpdate tries update
 * before save. delete and getInfo match on the same two columns.
 */
package com.nortevio.chart.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nortevio.chart.db.model.KLineInfo;
import com.nortevio.chart.model.CategoryInfo;
import com.nortevio.chart.model.LineType;

public class KLineInfoDao {

    public KLineInfo save(CategoryInfo info, String categoryId, LineType lineType) {
        KLineInfo kLineInfo = null;
        if (info != null) {
            kLineInfo = KLineInfo.fromCategoryInfo(info);
            // The key columns are set after fromCategoryInfo, so they come from the arguments and
            // override whatever the factory copied.
            kLineInfo.categoryId = categoryId;
            kLineInfo.lineType = lineType.value;
            kLineInfo.save();
        }
        return kLineInfo;
    }

    /**
     * Returns null when no row has this key, and then nothing is written.
     */
    public KLineInfo update(CategoryInfo info, String categoryId, LineType lineType) {
        KLineInfo kLineInfo = getInfo(categoryId, lineType);
        if (kLineInfo != null) {
            kLineInfo.updateData(info);
            kLineInfo.save();
        }
        return kLineInfo;
    }

    public KLineInfo saveOrUpdate(CategoryInfo info, String categoryId, LineType lineType) {
        KLineInfo kLineInfo = update(info, categoryId, lineType);
        if (kLineInfo == null) {
            kLineInfo = save(info, categoryId, lineType);
        }
        return kLineInfo;
    }

    /**
     * Removes the rows matching both columns, the same key that getInfo and update look up.
     */
    public void delete(String categoryId, LineType lineType) {
        new Delete()
                .from(KLineInfo.class)
                .where(" _category_id=?", categoryId)
                .and(" _line_type=?", lineType.value)
                .execute();
    }

    public KLineInfo getInfo(String categoryId, LineType lineType) {
        return new Select()
                .from(KLineInfo.class)
                .where(" _category_id=?", categoryId)
                .and(" _line_type=?", lineType.value)
                .executeSingle();
    }
}
