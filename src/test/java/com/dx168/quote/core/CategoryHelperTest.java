/*
 * Tests CategoryHelper's stored code table and its snapshot cache on the Robolectric application
 * context. Each test first clears the cache and stores a small category list. The first test
 * checks lookups by one id and by a list of ids. The second checks that getOrCreateSnapshotById
 * builds a quote from the category but caches it only after updateSnapshot, and hands out a copy
 * from then on. A CategoryNotice for the same market and security id then changes the previous
 * close of the object that was passed to updateSnapshot.
 */
package com.dx168.quote.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.nortevio.quotation.Category;
import com.nortevio.quotation.CategoryNotice;
import com.nortevio.quotation.Quote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a bare Category with only id and name set; every other field keeps its default.
     */
    private static Category category(String id, String name) {
        Category category = new Category();
        category.id = id;
        category.name = name;
        return category;
    }

    @Test
    public void looksUpTheStoredCodeTable() {
        CategoryHelper.clearCache(context);
        Category silver = category("PMEC.GDAG", "粤贵银");
        CategoryHelper.setCategories(context, Arrays.asList(silver, category("PMEC.GDPT", "粤贵铂")));

        // by name: a quote socket of an earlier test may store its own copy of the code table meanwhile
        assertEquals(silver.name, CategoryHelper.getCategoryById(context, "PMEC.GDAG").name);
        assertNull(CategoryHelper.getCategoryById(context, "PMEC.NONE"));
        // The result follows the order of the requested ids, and an unknown id is skipped rather
        // than returned as null.
        assertEquals(Arrays.asList("PMEC.GDPT", "PMEC.GDAG"), ids(CategoryHelper.getCategoryByIds(context,
                Arrays.asList("PMEC.GDPT", "PMEC.NONE", "PMEC.GDAG"))));
    }

    @Test
    public void snapshotsAreCachedOnlyOnceTheyAreUpdated() {
        // a code no quote feed of an earlier test serves, so that no live quote fills the cache meanwhile
        CategoryHelper.clearCache(context);
        CategoryHelper.setCategories(context, Arrays.asList(category("PMEC.TEST", "测试银")));
        assertNull(CategoryHelper.getOrCreateSnapshotById(context, "PMEC.NONE"));

        Quote quote = CategoryHelper.getOrCreateSnapshotById(context, "PMEC.TEST");
        assertEquals("测试银", quote.quoteName);
        // Creating a snapshot alone does not put it into quoteCache; only the updateSnapshot call
        // below does.
        assertNull(CategoryHelper.quoteCache.get("PMEC.TEST"));
        quote.now = 4100;
        CategoryHelper.updateSnapshot(quote);
        // a copy, which the next snapshot may change without touching what listeners kept
        Quote copy = CategoryHelper.getOrCreateSnapshotById(context, "PMEC.TEST");
        assertNotSame(quote, copy);
        assertEquals(4100, copy.now, 0);

        CategoryNotice notice = new CategoryNotice();
        notice.market = "PMEC";
        // Market and security id together have to name the stored category, here PMEC plus TEST
        // for PMEC.TEST, or the notice would change nothing.
        notice.securityId = "TEST";
        notice.prevClosedPx = 3500;
        CategoryHelper.updateCategory(context, notice);
        assertEquals(3500, quote.preClose, 0);
    }

    private static List<String> ids(List<Category> categories) {
        List<String> ids = new ArrayList<>();
        for (Category category : categories) {
            ids.add(category.id);
        }
        return ids;
    }
}
