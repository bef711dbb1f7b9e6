/*
 * Wraps one HBase connection for a whole job. store puts a row into a table of the configured
 * namespace, first asking Admin whether the table exists. A missing table is created, with its
 * namespace if needed, under the single Phoenix column family, and knownTables spares later stores
 * that check. scan reads an inclusive key range of any namespace into a list. The connection opens
 * in the constructor and is released by close.
 */
package com.zw.util;

import com.zw.service.conf.ConfKeys;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.NamespaceDescriptor;
import org.apache.hadoop.hbase.NamespaceNotFoundException;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.ColumnFamilyDescriptorBuilder;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.client.TableDescriptorBuilder;

/**
 * One HBase connection for a job: stores report rows into the configured namespace, creating a
 * missing table (and namespace) on first store, and scans row key ranges.
 */
public class HbaseHelper implements Closeable {

    private final Connection connection;

    private final String nameSpace;

    /**
     * Tables known to exist, so that only a table's first store asks the master
     */
    private final Set<TableName> knownTables = new HashSet<>();

    /**
     * Only the quorum is set here; every other setting comes from what HBaseConfiguration.create
     * finds on the classpath.
     */
    public HbaseHelper(String zookeeperQuorum, String nameSpace) throws IOException {
        Configuration conf = HBaseConfiguration.create();
        conf.set("hbase.zookeeper.quorum", zookeeperQuorum);
        this.connection = ConnectionFactory.createConnection(conf);
        this.nameSpace = nameSpace;
    }

    public void store(String tableName, Put put) throws IOException {
        TableName name = TableName.valueOf(nameSpace, tableName);
        // A name joins knownTables only after its table exists or was just created, so a creation
        // that throws is tried again on the next store.
        if (!knownTables.contains(name)) {
            try (Admin admin = connection.getAdmin()) {
                if (!admin.tableExists(name)) {
                    try {
                        // A missing namespace surfaces as NamespaceNotFoundException, the cue to
                        // create it before the table.
                        admin.getNamespaceDescriptor(nameSpace);
                    } catch (NamespaceNotFoundException e) {
                        admin.createNamespace(NamespaceDescriptor.create(nameSpace).build());
                    }
                    admin.createTable(TableDescriptorBuilder.newBuilder(name)
                            .setColumnFamily(ColumnFamilyDescriptorBuilder.of(ConfKeys.COLUMN_FAMILY)).build());
                }
            }
            knownTables.add(name);
        }
        // Table handles are light and closed after each put, while the shared connection stays
        // open.
        try (Table table = connection.getTable(name)) {
            table.put(put);
        }
    }

    /**
     * Rows of nameSpace:tableName from startRow to stopRow, both ends in; empty arrays leave that
     * end open.
     */
    public List<Result> scan(String nameSpace, String tableName, byte[] startRow, byte[] stopRow) throws IOException {
        // All rows are held in memory before returning, so an open range, as moveToMysql uses,
        // loads the whole table.
        List<Result> results = new ArrayList<>();
        Scan scan = new Scan().withStartRow(startRow, true).withStopRow(stopRow, true);
        try (Table table = connection.getTable(TableName.valueOf(nameSpace, tableName));
             ResultScanner scanner = table.getScanner(scan)) {
            for (Result result : scanner) {
                results.add(result);
            }
        }
        return results;
    }

    @Override
    public void close() throws IOException {
        connection.close();
    }
}
