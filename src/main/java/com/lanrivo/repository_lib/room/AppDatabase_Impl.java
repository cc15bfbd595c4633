/*
 * createOpenHelper gives RoomOpenHelper a delegate that creates, drops and validates the
 * learnRecord, learnIndex and questionCount tables and stores the identity hash.
 * createInvalidationTracker watches the same tables for observers. clearAllTables empties them in
 * one transaction and then compacts the file. learnRecordDao builds the single DAO lazily. The
 * table names are repeated in every one of these methods, so a schema change has to be made in
 * each of them and in onValidateSchema.
 */
package com.lanrivo.repository_lib.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.learn.dao.LearnDao;
import app.learn.dao.LearnDaoImpl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The AppDatabase implementation in the form Room 2.6.1's compiler writes it: the three tables of
 * version 2, their schema check after a migration, and the one DAO, LearnDaoImpl. Room looks this
 * class up by name (AppDatabase + "_Impl") when RoomCommon builds the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile is needed for the double-checked locking in learnRecordDao. Without it, another
  // thread could see a reference to a DAO that is not fully built.
  private volatile LearnDao _learnDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Room compares the 2 passed here with the version on disk, and a different version goes
    // through migration. The first of the two hash strings passed after this delegate must equal
    // the one written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // questionId is the primary key, so the table holds at most one row per question.
        db.execSQL("CREATE TABLE IF NOT EXISTS `learnRecord` (`questionId` INTEGER NOT NULL, `index` INTEGER NOT NULL, `isRight` INTEGER NOT NULL, `itemPick` INTEGER NOT NULL, `classifyId` INTEGER NOT NULL, `classifyIds` TEXT NOT NULL, `isExam` INTEGER NOT NULL, PRIMARY KEY(`questionId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `learnIndex` (`classifyId` TEXT NOT NULL, `lastIndex` INTEGER NOT NULL, PRIMARY KEY(`classifyId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `questionCount` (`questionId` INTEGER NOT NULL, `countNum` INTEGER NOT NULL, PRIMARY KEY(`questionId`))");
        // room_master_table keeps one row, with id 42, holding the identity hash that
        // RoomOpenHelper checks on each open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '67d881beec5c2da14c40f2eb2f25c17a')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Used when the tables are rebuilt destructively. Registered callbacks hear of it only
        // after all three drops.
        db.execSQL("DROP TABLE IF EXISTS `learnRecord`");
        db.execSQL("DROP TABLE IF EXISTS `learnIndex`");
        db.execSQL("DROP TABLE IF EXISTS `questionCount`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs after createAllTables, only when the database file is first created.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker initialises on this connection, then
        // the user callbacks run.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before any migration step.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The Column arguments are name, type, not-null, primary-key position (1 for the key, 0
        // otherwise) and default (null). The expected set is compared with what TableInfo.read
        // finds on disk.
        final HashMap<String, TableInfo.Column> _columnsLearnRecord = new HashMap<String, TableInfo.Column>(7);
        _columnsLearnRecord.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecord.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecord.put("isRight", new TableInfo.Column("isRight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecord.put("itemPick", new TableInfo.Column("itemPick", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecord.put("classifyId", new TableInfo.Column("classifyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecord.put("classifyIds", new TableInfo.Column("classifyIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecord.put("isExam", new TableInfo.Column("isExam", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLearnRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLearnRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLearnRecord = new TableInfo("learnRecord", _columnsLearnRecord, _foreignKeysLearnRecord, _indicesLearnRecord);
        final TableInfo _existingLearnRecord = TableInfo.read(db, "learnRecord");
        // The first table that differs ends the check, and the result carries both descriptions.
        // RoomOpenHelper then fails the open.
        if (!_infoLearnRecord.equals(_existingLearnRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "learnRecord(app.learn.entity.LearnRecord).\n"
                  + " Expected:\n" + _infoLearnRecord + "\n"
                  + " Found:\n" + _existingLearnRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsLearnIndex = new HashMap<String, TableInfo.Column>(2);
        _columnsLearnIndex.put("classifyId", new TableInfo.Column("classifyId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnIndex.put("lastIndex", new TableInfo.Column("lastIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLearnIndex = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLearnIndex = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLearnIndex = new TableInfo("learnIndex", _columnsLearnIndex, _foreignKeysLearnIndex, _indicesLearnIndex);
        final TableInfo _existingLearnIndex = TableInfo.read(db, "learnIndex");
        if (!_infoLearnIndex.equals(_existingLearnIndex)) {
          return new RoomOpenHelper.ValidationResult(false, "learnIndex(app.learn.entity.LearnIndex).\n"
                  + " Expected:\n" + _infoLearnIndex + "\n"
                  + " Found:\n" + _existingLearnIndex);
        }
        final HashMap<String, TableInfo.Column> _columnsQuestionCount = new HashMap<String, TableInfo.Column>(2);
        _columnsQuestionCount.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionCount.put("countNum", new TableInfo.Column("countNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestionCount = new TableInfo("questionCount", _columnsQuestionCount, _foreignKeysQuestionCount, _indicesQuestionCount);
        final TableInfo _existingQuestionCount = TableInfo.read(db, "questionCount");
        if (!_infoQuestionCount.equals(_existingQuestionCount)) {
          return new RoomOpenHelper.ValidationResult(false, "questionCount(app.learn.entity.LearnIndex2).\n"
                  + " Expected:\n" + _infoQuestionCount + "\n"
                  + " Found:\n" + _existingQuestionCount);
        }
        // All three tables match the expected schema.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "67d881beec5c2da14c40f2eb2f25c17a", "773e2643d8c9bca8a22b5511b94fcc61");
    // The helper is built from the configured name and factory, with the callback above that
    // drives creation, migration and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so only the three tables are tracked for change
    // notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "learnRecord","learnIndex","questionCount");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit or roll back together.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `learnRecord`");
      _db.execSQL("DELETE FROM `learnIndex`");
      _db.execSQL("DELETE FROM `questionCount`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves the WAL contents into the main file before compaction, and the
      // returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // LearnDao needs no type converters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LearnDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs and no auto-migrations, so only migrations given to the
    // builder apply.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public LearnDao learnRecordDao() {
    // Fast path without the lock once the DAO exists.
    if (_learnDao != null) {
      return _learnDao;
    } else {
      synchronized(this) {
        // The second check inside the lock makes sure threads racing here create only one
        // LearnDaoImpl.
        if(_learnDao == null) {
          _learnDao = new LearnDaoImpl(this);
        }
        return _learnDao;
      }
    }
  }
}
