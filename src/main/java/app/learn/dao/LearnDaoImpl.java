/*
 * Stores and reads study progress in three SQLite tables through Room: per-question answer records
 * in learnRecord, a last position per classification string in learnIndex, and a per-question
 * counter in questionCount. The constructor builds every insert, update and delete statement once
 * against the shared RoomDatabase. Each public method then either runs one of those adapters
 * inside its own transaction, or acquires a pooled query, binds its arguments, reads the cursor,
 * and releases both in a finally block. Every method first asserts it is not inside a suspending
 * transaction, so callers use these as blocking calls.
 */
package app.learn.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.learn.entity.LearnIndex;
import app.learn.entity.LearnIndex2;
import app.learn.entity.LearnRecord;

/**
 * Implements LearnDao. Every field is final and set in the constructor, so an instance keeps no
 * per-call state beyond the reusable statements.
 */
public final class LearnDaoImpl implements LearnDao {
  /**
   * Every transaction and query goes through this handle, and every adapter and shared statement
   * below is bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Its INSERT OR REPLACE means a row that conflicts with an existing key replaces that row
   * instead of failing.
   */
  private final EntityInsertionAdapter<LearnRecord> __insertionAdapterOfLearnRecord;

  private final EntityInsertionAdapter<LearnIndex> __insertionAdapterOfLearnIndex;

  /**
   * Unlike the two other insert adapters, this one uses OR ABORT, so a conflicting questionCount
   * row raises an exception instead of being replaced.
   */
  private final EntityInsertionAdapter<LearnIndex2> __insertionAdapterOfLearnIndex2;

  /**
   * Each update adapter locates the row by the key column read from the same object it writes, so
   * it can change the other columns but never moves a row to a new key.
   */
  private final EntityDeletionOrUpdateAdapter<LearnRecord> __updateAdapterOfLearnRecord;

  private final EntityDeletionOrUpdateAdapter<LearnIndex> __updateAdapterOfLearnIndex;

  private final EntityDeletionOrUpdateAdapter<LearnIndex2> __updateAdapterOfLearnIndex2;

  /**
   * Shared statements are compiled on first acquire and reused afterwards; each acquire must be
   * paired with a release in a finally block, or later calls cannot reuse the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteExamRecords;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecordsByClassifyId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecordsByClassifyIds;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRecords;

  private final SharedSQLiteStatement __preparedStmtOfUpdateClassifyIds;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIndex;

  private final SharedSQLiteStatement __preparedStmtOfDeleteIndexByClassifyId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllIndex;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCountByQuestionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCounts;

  public LearnDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLearnRecord = new EntityInsertionAdapter<LearnRecord>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 7 used in bind below, so the two must
        // change together.
        return "INSERT OR REPLACE INTO `learnRecord` (`questionId`,`index`,`isRight`,`itemPick`,`classifyId`,`classifyIds`,`isExam`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnRecord value) {
        stmt.bindLong(1, value.getQuestionId());
        stmt.bindLong(2, value.getIndex());
        final int _tmp;
        // Booleans are stored as integers, 1 for true and 0 for false; the read methods turn any
        // nonzero value back into true.
        _tmp = value.isRight() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getItemPick());
        stmt.bindLong(5, value.getClassifyId());
        // classifyIds is the only nullable column bound here; the other values come from
        // primitives and are always bound as numbers.
        if (value.getClassifyIds() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClassifyIds());
        }
        final int _tmp_1;
        _tmp_1 = value.isExam() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
      }
    };
    this.__insertionAdapterOfLearnIndex = new EntityInsertionAdapter<LearnIndex>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `learnIndex` (`classifyId`,`lastIndex`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnIndex value) {
        // The classifyId of a LearnIndex is a nullable String, whereas the classifyId of a
        // LearnRecord is an int, so the two tables do not share a key type.
        if (value.getClassifyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClassifyId());
        }
        stmt.bindLong(2, value.getLastIndex());
      }
    };
    this.__insertionAdapterOfLearnIndex2 = new EntityInsertionAdapter<LearnIndex2>(__db) {
      @Override
      public String createQuery() {
        // If a row breaks a uniqueness constraint, OR ABORT throws. insertQuestionCounts then
        // never marks its transaction successful, so every row from that call is rolled back.
        return "INSERT OR ABORT INTO `questionCount` (`questionId`,`countNum`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnIndex2 value) {
        stmt.bindLong(1, value.getQuestionId());
        stmt.bindLong(2, value.getCountNum());
      }
    };
    this.__updateAdapterOfLearnRecord = new EntityDeletionOrUpdateAdapter<LearnRecord>(__db) {
      @Override
      public String createQuery() {
        // Parameter 8 is the WHERE key. With questionId 5, index 3 and isRight true, the statement
        // sets questionId = 5, index = 3, isRight = 1 on the row whose questionId is 5, and leaves
        // every other row alone.
        return "UPDATE OR ABORT `learnRecord` SET `questionId` = ?,`index` = ?,`isRight` = ?,`itemPick` = ?,`classifyId` = ?,`classifyIds` = ?,`isExam` = ? WHERE `questionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnRecord value) {
        stmt.bindLong(1, value.getQuestionId());
        stmt.bindLong(2, value.getIndex());
        final int _tmp;
        _tmp = value.isRight() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getItemPick());
        stmt.bindLong(5, value.getClassifyId());
        if (value.getClassifyIds() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClassifyIds());
        }
        final int _tmp_1;
        _tmp_1 = value.isExam() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        // The same questionId is bound to both the SET and WHERE slots, so the key column is
        // rewritten with its own value.
        stmt.bindLong(8, value.getQuestionId());
      }
    };
    this.__updateAdapterOfLearnIndex = new EntityDeletionOrUpdateAdapter<LearnIndex>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `learnIndex` SET `classifyId` = ?,`lastIndex` = ? WHERE `classifyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnIndex value) {
        if (value.getClassifyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClassifyId());
        }
        stmt.bindLong(2, value.getLastIndex());
        // When classifyId is null, the WHERE becomes classifyId = NULL. That comparison is never
        // true in SQL, so no row is updated.
        if (value.getClassifyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClassifyId());
        }
      }
    };
    this.__updateAdapterOfLearnIndex2 = new EntityDeletionOrUpdateAdapter<LearnIndex2>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `questionCount` SET `questionId` = ?,`countNum` = ? WHERE `questionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnIndex2 value) {
        stmt.bindLong(1, value.getQuestionId());
        stmt.bindLong(2, value.getCountNum());
        // The questionId is repeated as the WHERE key, matching parameter 1.
        stmt.bindLong(3, value.getQuestionId());
      }
    };
    this.__preparedStmtOfDeleteExamRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows flagged as exam answers (stored as 1), leaving practice rows with
        // isExam 0 in place.
        final String _query = "DELETE FROM learnRecord WHERE isExam = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecordsByClassifyId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM learnRecord WHERE classifyId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecordsByClassifyIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is on the whole stored classifyIds string, so a row matches only when its
        // string is exactly equal to the argument.
        final String _query = "DELETE FROM learnRecord WHERE classifyIds = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM learnRecord";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClassifyIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new classifyIds text and parameter 2 is the int classifyId, so every
        // record of one classification gets the same string.
        final String _query = "UPDATE learnRecord SET classifyIds= ? WHERE classifyId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIndex = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE learnRecord SET 'index'= ? WHERE questionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteIndexByClassifyId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the stored position for one classification string.
        final String _query = "DELETE FROM learnIndex WHERE classifyId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllIndex = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM learnIndex";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCountByQuestionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the counter row of a single question.
        final String _query = "DELETE FROM questionCount WHERE questionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCounts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM questionCount";
        return _query;
      }
    };
  }

  @Override
  public void insertLearnIndexes(final LearnIndex... learnIndexes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLearnIndex.insert(learnIndexes);
      // Without this mark, endTransaction in the finally block rolls back every insert made above.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLearnIndex(final LearnIndex learnIndex) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLearnIndex.handle(learnIndex);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLearnRecord(final LearnRecord learnRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLearnRecord.handle(learnRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateQuestionCount(final LearnIndex2 learnIndex) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLearnIndex2.handle(learnIndex);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LearnRecord> getRecordsByClassifyIds(final String classifyIds) {
    final String _sql = "SELECT * FROM learnRecord WHERE classifyIds = ? AND isExam = 0";
    // The query object comes from a pool sized for one argument and goes back in the finally block
    // below. Leaving out that release would keep it out of the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (classifyIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classifyIds);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final int _cursorIndexOfItemPick = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPick");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfClassifyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyIds");
      final int _cursorIndexOfIsExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isExam");
      // The list is presized to the row count, so an empty result gives an empty list rather than
      // null.
      final List<LearnRecord> _result = new ArrayList<LearnRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecord _item;
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final boolean _tmpIsRight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        // Any nonzero stored value reads as true, for example 1 gives true and 0 gives false.
        _tmpIsRight = _tmp != 0;
        final int _tmpItemPick;
        _tmpItemPick = _cursor.getInt(_cursorIndexOfItemPick);
        final int _tmpClassifyId;
        _tmpClassifyId = _cursor.getInt(_cursorIndexOfClassifyId);
        final String _tmpClassifyIds;
        // classifyIds is read as a String; it is the only field of a row that can come back null.
        _tmpClassifyIds = _cursor.getString(_cursorIndexOfClassifyIds);
        final boolean _tmpIsExam;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExam);
        _tmpIsExam = _tmp_1 != 0;
        // Constructor arguments follow the table's column order: questionId, index, isRight,
        // itemPick, classifyId, classifyIds, isExam.
        _item = new LearnRecord(_tmpQuestionId,_tmpIndex,_tmpIsRight,_tmpItemPick,_tmpClassifyId,_tmpClassifyIds,_tmpIsExam);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees the database resources, even when
      // building an item throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountByQuestionId(final int questionId) {
    final String _sql = "SELECT countNum FROM questionCount WHERE questionId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Only the first row is read, and column 0 is countNum because the query selects that
        // single column.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteCountByQuestionId(final int questionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCountByQuestionId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, questionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCountByQuestionId.release(_stmt);
    }
  }

  @Override
  public int countIndexByClassifyId(final String classifyId) {
    final String _sql = "SELECT COUNT(*) FROM learnIndex WHERE classifyId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (classifyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classifyId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertLearnRecords(final LearnRecord... learnRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLearnRecord.insert(learnRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countCountRecords(final int questionId) {
    final String _sql = "SELECT COUNT(*) FROM questionCount WHERE questionId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLastIndexByClassifyId(final String classifyId) {
    final String _sql = "SELECT lastIndex FROM learnIndex WHERE classifyId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (classifyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classifyId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteRecordsByClassifyIds(final String classifyIds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecordsByClassifyIds.acquire();
    int _argIndex = 1;
    if (classifyIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, classifyIds);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecordsByClassifyIds.release(_stmt);
    }
  }

  @Override
  public void deleteIndexByClassifyId(final String classifyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIndexByClassifyId.acquire();
    int _argIndex = 1;
    if (classifyId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, classifyId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteIndexByClassifyId.release(_stmt);
    }
  }

  @Override
  public void updateClassifyIds(final Integer classifyId, final String classifyIds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClassifyIds.acquire();
    int _argIndex = 1;
    if (classifyIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, classifyIds);
    }
    // Slot 2 is the WHERE key. A null classifyId binds NULL there, and the update then touches no
    // rows.
    _argIndex = 2;
    if (classifyId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, classifyId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateClassifyIds.release(_stmt);
    }
  }

  @Override
  public int deleteExamRecords() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExamRecords.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // The return happens inside try, so the finally block still ends the transaction, which
      // commits because it was marked successful just above.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExamRecords.release(_stmt);
    }
  }

  @Override
  public int countRecordsByQuestionId(final int questionId) {
    final String _sql = "SELECT COUNT(*) FROM learnRecord WHERE questionId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LearnRecord> getExamRecords() {
    final String _sql = "SELECT * FROM learnRecord WHERE isExam = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final int _cursorIndexOfItemPick = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPick");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfClassifyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyIds");
      final int _cursorIndexOfIsExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isExam");
      final List<LearnRecord> _result = new ArrayList<LearnRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecord _item;
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final boolean _tmpIsRight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _tmpIsRight = _tmp != 0;
        final int _tmpItemPick;
        _tmpItemPick = _cursor.getInt(_cursorIndexOfItemPick);
        final int _tmpClassifyId;
        _tmpClassifyId = _cursor.getInt(_cursorIndexOfClassifyId);
        final String _tmpClassifyIds;
        _tmpClassifyIds = _cursor.getString(_cursorIndexOfClassifyIds);
        final boolean _tmpIsExam;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExam);
        _tmpIsExam = _tmp_1 != 0;
        _item = new LearnRecord(_tmpQuestionId,_tmpIndex,_tmpIsRight,_tmpItemPick,_tmpClassifyId,_tmpClassifyIds,_tmpIsExam);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LearnRecord> getRecordsByClassifyId(final int classifyId) {
    final String _sql = "SELECT * FROM learnRecord WHERE classifyId = ? AND isExam = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classifyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final int _cursorIndexOfItemPick = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPick");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfClassifyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyIds");
      final int _cursorIndexOfIsExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isExam");
      final List<LearnRecord> _result = new ArrayList<LearnRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecord _item;
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final boolean _tmpIsRight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _tmpIsRight = _tmp != 0;
        final int _tmpItemPick;
        _tmpItemPick = _cursor.getInt(_cursorIndexOfItemPick);
        final int _tmpClassifyId;
        _tmpClassifyId = _cursor.getInt(_cursorIndexOfClassifyId);
        final String _tmpClassifyIds;
        _tmpClassifyIds = _cursor.getString(_cursorIndexOfClassifyIds);
        final boolean _tmpIsExam;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExam);
        _tmpIsExam = _tmp_1 != 0;
        _item = new LearnRecord(_tmpQuestionId,_tmpIndex,_tmpIsRight,_tmpItemPick,_tmpClassifyId,_tmpClassifyIds,_tmpIsExam);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertQuestionCounts(final LearnIndex2... learnIndex2s) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLearnIndex2.insert(learnIndex2s);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
