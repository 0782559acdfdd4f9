/*
 * Checks the database copy opened for an account and two table helpers that use it. The copy must
 * report schema version 11 and contain every listed table. PushMessageStore must keep a message id
 * only once. CircleTable must keep its rows apart per account key. Each test uses its own account
 * key or message id, so the tests don't read each other's rows.
 */
package com.netease.gacha.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.mycircles.data.CircleTable;
import com.netease.gacha.module.push.cache.PushMessageStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shipped assets/databases/gacha.db is copied for each account and holds the tables the
 * table helpers read and write.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseTest {

    @Test
    public void accountCopyHasEveryTable() {
        SQLiteDatabase db = AssetDatabaseManager.getReadableDatabase("u100");
        assertEquals(11, db.getVersion());
        List<String> tables = new ArrayList<>();
        // sqlite_master lists every table in the file, so this collects all the table names the
        // copy holds.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        // containsAll only requires these names to be present, so extra tables in the copy do not
        // fail the check.
        assertTrue(tables.containsAll(Arrays.asList("pushmessage", "circlemodel", "circlepostsmodel",
                "allcirclesmodel", "letterchatmodel", "sessionmodel", "draftstable", "dynamicmodel",
                "discoveryhotarticlemodel", "discoveryhotpicturemodel")));
    }

    @Test
    public void pushMessageIdsAreKeptOnce() {
        assertFalse(PushMessageStore.hasItem("m-1"));
        // saveItem answers 1 when the id is first inserted and -1 once the id is already stored,
        // as the next assertion shows.
        assertEquals(1, PushMessageStore.saveItem("m-1"));
        assertTrue(PushMessageStore.hasItem("m-1"));
        assertEquals(-1, PushMessageStore.saveItem("m-1"));
    }

    @Test
    public void circlesAreStoredPerAccount() {
        CircleModel circle = new CircleModel();
        circle.setId("c1");
        circle.setName("Cosplay");
        CircleTable.updateItem("u200", circle);
        assertEquals(1, CircleTable.queryAll("u200").size());
        assertEquals("Cosplay", CircleTable.queryAll("u200").get(0).getName());
        // Account "u201" never had a row written, so an empty result shows that rows are kept
        // under the account key they were saved with.
        assertEquals(0, CircleTable.queryAll("u201").size());
    }
}
