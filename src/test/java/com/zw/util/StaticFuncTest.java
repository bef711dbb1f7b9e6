/*
 * Points the spark.app.name system property at a temporary folder and checks that
 * StaticFunc.getFilePath finds a file by name in nested folders, ignores other files and throws
 * when nothing matches; clearRoot removes the property after each test so it does not leak.
 */
package com.zw.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StaticFuncTest {

    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @After
    public void clearRoot() {
        System.clearProperty("spark.app.name");
    }

    @Test
    public void findsNestedFileUnderSparkAppNameRoot() throws Exception {
        File nested = new File(root.newFolder("a", "b"), "job.conf");
        nested.createNewFile();
        root.newFile("other.conf");
        System.setProperty("spark.app.name", root.getRoot().getPath());

        assertEquals(nested.getPath(), StaticFunc.getFilePath("job.conf"));
    }

    @Test(expected = Exception.class)
    public void missingFileThrows() throws Exception {
        System.setProperty("spark.app.name", root.getRoot().getPath());
        StaticFunc.getFilePath("absent.conf");
    }
}
