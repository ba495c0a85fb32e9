/*
 * Implements SWDataBase on Room for two tables, SWUserTable and SWPayTable. createOpenHelper
 * builds a RoomOpenHelper whose delegate creates, drops and validates both tables against the
 * version-1 schema, and the factory from the passed configuration wraps it into the SQLite helper.
 * createInvalidationTracker watches both tables. clearAllTables empties them in one transaction,
 * and getPayUserDao lazily builds one PayDaoImpl shared by all callers.
 */
package com.alrerix.clogic.in.helper.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.alrerix.core.paydb.PayDao;
import com.alrerix.core.paydb.PayDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class SWDataBase_Impl extends SWDataBase {
  /**
   * Written only under the instance lock in getPayUserDao; volatile lets the unlocked first read
   * there see a fully built DAO.
   */
  public volatile PayDao _payUserDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 matches the @Database version. The first hash string passed after
    // the delegate is the same value that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and nullability here must agree with the TableInfo expectations in
        // validateMigration, or validation after a migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SWUserTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `autoLogin` INTEGER NOT NULL, `password` TEXT, `userName` TEXT, `token` TEXT, `loginType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SWPayTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `orderId` TEXT, `price` TEXT, `payType` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 stores the schema identity hash, so a freshly created database carries the
        // hash RoomOpenHelper is given.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f4d98e79fc7b7e31bad1a21bc5280857\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is left in place; only the two entity tables are dropped.
        _db.execSQL("DROP TABLE IF EXISTS `SWUserTable`");
        _db.execSQL("DROP TABLE IF EXISTS `SWPayTable`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // The null check skips dispatch when no callback list is set; otherwise callbacks run in
        // registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before callbacks
        // run, so both work against the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // For each Column, the boolean marks NOT NULL and the last argument is the primary key
        // position, 1 for id and 0 otherwise; for example, password is nullable TEXT and not a
        // key.
        final HashMap<String, TableInfo.Column> _columnsSWUserTable = new HashMap<String, TableInfo.Column>(7);
        _columnsSWUserTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSWUserTable.put("autoLogin", new TableInfo.Column("autoLogin", "INTEGER", true, 0));
        _columnsSWUserTable.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsSWUserTable.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
        _columnsSWUserTable.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsSWUserTable.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0));
        _columnsSWUserTable.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSWUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSWUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSWUserTable = new TableInfo("SWUserTable", _columnsSWUserTable, _foreignKeysSWUserTable, _indicesSWUserTable);
        final TableInfo _existingSWUserTable = TableInfo.read(_db, "SWUserTable");
        // Any difference in columns, foreign keys or indices from the live table aborts the open,
        // with both descriptions in the message.
        if (! _infoSWUserTable.equals(_existingSWUserTable)) {
          throw new IllegalStateException("Migration didn't properly handle SWUserTable(com.alrerix.clogic.in.helper.room.SWUserEntity).\n"
                  + " Expected:\n" + _infoSWUserTable + "\n"
                  + " Found:\n" + _existingSWUserTable);
        }
        final HashMap<String, TableInfo.Column> _columnsSWPayTable = new HashMap<String, TableInfo.Column>(5);
        _columnsSWPayTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSWPayTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsSWPayTable.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0));
        _columnsSWPayTable.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsSWPayTable.put("payType", new TableInfo.Column("payType", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSWPayTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSWPayTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSWPayTable = new TableInfo("SWPayTable", _columnsSWPayTable, _foreignKeysSWPayTable, _indicesSWPayTable);
        final TableInfo _existingSWPayTable = TableInfo.read(_db, "SWPayTable");
        if (! _infoSWPayTable.equals(_existingSWPayTable)) {
          throw new IllegalStateException("Migration didn't properly handle SWPayTable(com.alrerix.clogic.in.helper.room.SWPayEntity).\n"
                  + " Expected:\n" + _infoSWPayTable + "\n"
                  + " Found:\n" + _existingSWPayTable);
        }
      }
    }, "f4d98e79fc7b7e31bad1a21bc5280857", "b46d1b63aa6c5038ada12c12466dd081");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper type comes from whichever factory the configuration carries; this method only
    // supplies name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both table names are registered so that writes to either one can notify observers.
    return new InvalidationTracker(this, "SWUserTable","SWPayTable");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread unless the database was configured to allow them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together; if one throws, endTransaction runs without
      // setTransactionSuccessful and neither is kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SWUserTable`");
      _db.execSQL("DELETE FROM `SWPayTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing the write-ahead log and then running VACUUM reclaims the freed space; VACUUM
      // is skipped while an outer transaction is still open, since SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PayDao getPayUserDao() {
    // Double-checked locking: the fast path returns the cached DAO without locking, and the
    // recheck inside the lock stops two threads from each creating a PayDaoImpl.
    if (_payUserDao != null) {
      return _payUserDao;
    } else {
      synchronized(this) {
        if(_payUserDao == null) {
          _payUserDao = new PayDaoImpl(this);
        }
        return _payUserDao;
      }
    }
  }
}
