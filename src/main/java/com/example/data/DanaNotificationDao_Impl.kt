/*
 * Implements the notification DAO against a RoomDatabase by binding SQL statements directly and
 * mapping result rows back into DanaNotification objects. Inserts go through one shared insert
 * adapter. The other writes prepare a statement per call and run it through performSuspending
 * inside a write transaction, while the single lookup runs read-only. The two list queries are
 * wrapped in createFlow, which reruns the query and re-maps every row each time the
 * dana_notifications table is invalidated by a write. Each prepared statement is closed in a
 * finally block, so a failed bind, step or column lookup does not leave it open.
 */
package com.example.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
public class DanaNotificationDao_Impl(
  __db: RoomDatabase,
) : DanaNotificationDao {
  /**
   * Set once in init and shared by every method as the source of all connections.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insert; it supplies both the SQL text and the column
   * binding.
   */
  private val __insertAdapterOfDanaNotification: EntityInsertAdapter<DanaNotification>
  init {
    this.__db = __db
    this.__insertAdapterOfDanaNotification = object : EntityInsertAdapter<DanaNotification>() {
      // The ten placeholders follow the entity's field order. nullif(?, 0) turns an id of 0, the
      // entity default, into NULL so SQLite assigns a fresh id; any other id triggers OR REPLACE
      // and overwrites the row with that id, e.g. id 5 replaces row 5 in place.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dana_notifications` (`id`,`type`,`senderName`,`amount`,`isSpecificTime`,`scheduledTimeMillis`,`intervalSeconds`,`status`,`createdAt`,`customMessage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DanaNotification) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.type)
        statement.bindText(3, entity.senderName)
        statement.bindDouble(4, entity.amount)
        // The Boolean is stored as an integer, 1 for true and 0 for false; the readers below treat
        // any nonzero value as true.
        val _tmp: Int = if (entity.isSpecificTime) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        statement.bindLong(6, entity.scheduledTimeMillis)
        statement.bindLong(7, entity.intervalSeconds)
        statement.bindText(8, entity.status)
        statement.bindLong(9, entity.createdAt)
        // customMessage is the only nullable field, so it alone needs an explicit NULL bind;
        // copying it to a local lets the null check smart-cast.
        val _tmpCustomMessage: String? = entity.customMessage
        if (_tmpCustomMessage == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpCustomMessage)
        }
      }
    }
  }

  /**
   * Runs as a write inside a transaction and returns the row id SQLite reports for the inserted or
   * replaced row.
   */
  public override suspend fun insertNotification(notification: DanaNotification): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDanaNotification.insertAndReturnId(_connection, notification)
  }

  public override fun getAllNotifications(): Flow<List<DanaNotification>> {
    val _sql: String = "SELECT * FROM dana_notifications ORDER BY createdAt DESC"
    // The table list names which invalidations trigger a requery, and each run is a plain read
    // outside a transaction. Each emission is a fresh list ordered newest createdAt first; an
    // empty table emits an empty list.
    return createFlow(__db, false, arrayOf("dana_notifications")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run instead of being assumed from SELECT
        // *; a column missing from the result throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfIsSpecificTime: Int = getColumnIndexOrThrow(_stmt, "isSpecificTime")
        val _columnIndexOfScheduledTimeMillis: Int = getColumnIndexOrThrow(_stmt,
            "scheduledTimeMillis")
        val _columnIndexOfIntervalSeconds: Int = getColumnIndexOrThrow(_stmt, "intervalSeconds")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfCustomMessage: Int = getColumnIndexOrThrow(_stmt, "customMessage")
        val _result: MutableList<DanaNotification> = mutableListOf()
        // step() advances one row and returns false when rows run out, so the loop builds one
        // object per row.
        while (_stmt.step()) {
          val _item: DanaNotification
          val _tmpId: Int
          // Ids are read as 64-bit values and narrowed to Int to match the entity field; a value
          // beyond Int range would be truncated by toInt.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSenderName: String
          _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpIsSpecificTime: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSpecificTime).toInt()
          // Mirrors the 0/1 encoding in bind: 0 reads as false, and any other stored value, e.g.
          // 2, reads as true.
          _tmpIsSpecificTime = _tmp != 0
          val _tmpScheduledTimeMillis: Long
          _tmpScheduledTimeMillis = _stmt.getLong(_columnIndexOfScheduledTimeMillis)
          val _tmpIntervalSeconds: Long
          _tmpIntervalSeconds = _stmt.getLong(_columnIndexOfIntervalSeconds)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpCustomMessage: String?
          if (_stmt.isNull(_columnIndexOfCustomMessage)) {
            _tmpCustomMessage = null
          } else {
            _tmpCustomMessage = _stmt.getText(_columnIndexOfCustomMessage)
          }
          // Arguments are positional and must stay in the constructor's declaration order; status
          // and createdAt come from the row, so the constructor defaults are not applied.
          _item = DanaNotification(_tmpId,_tmpType,_tmpSenderName,_tmpAmount,_tmpIsSpecificTime,_tmpScheduledTimeMillis,_tmpIntervalSeconds,_tmpStatus,_tmpCreatedAt,_tmpCustomMessage)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same row mapping as getAllNotifications, but SQL filters it to repeating DANA_KAGET
   * rows still marked SCHEDULED; with no ORDER BY, row order is whatever SQLite returns.
   */
  public override fun getActiveRepeatingDanaKagetFlow(): Flow<List<DanaNotification>> {
    val _sql: String =
        "SELECT * FROM dana_notifications WHERE status = 'SCHEDULED' AND type = 'DANA_KAGET' AND intervalSeconds > 0"
    return createFlow(__db, false, arrayOf("dana_notifications")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfIsSpecificTime: Int = getColumnIndexOrThrow(_stmt, "isSpecificTime")
        val _columnIndexOfScheduledTimeMillis: Int = getColumnIndexOrThrow(_stmt,
            "scheduledTimeMillis")
        val _columnIndexOfIntervalSeconds: Int = getColumnIndexOrThrow(_stmt, "intervalSeconds")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfCustomMessage: Int = getColumnIndexOrThrow(_stmt, "customMessage")
        val _result: MutableList<DanaNotification> = mutableListOf()
        while (_stmt.step()) {
          val _item: DanaNotification
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSenderName: String
          _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpIsSpecificTime: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSpecificTime).toInt()
          _tmpIsSpecificTime = _tmp != 0
          val _tmpScheduledTimeMillis: Long
          _tmpScheduledTimeMillis = _stmt.getLong(_columnIndexOfScheduledTimeMillis)
          val _tmpIntervalSeconds: Long
          _tmpIntervalSeconds = _stmt.getLong(_columnIndexOfIntervalSeconds)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpCustomMessage: String?
          if (_stmt.isNull(_columnIndexOfCustomMessage)) {
            _tmpCustomMessage = null
          } else {
            _tmpCustomMessage = _stmt.getText(_columnIndexOfCustomMessage)
          }
          _item = DanaNotification(_tmpId,_tmpType,_tmpSenderName,_tmpAmount,_tmpIsSpecificTime,_tmpScheduledTimeMillis,_tmpIntervalSeconds,_tmpStatus,_tmpCreatedAt,_tmpCustomMessage)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getNotificationById(id: Int): DanaNotification? {
    val _sql: String = "SELECT * FROM dana_notifications WHERE id = ?"
    // Opened read-only and outside a transaction, because it only reads one row.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfIsSpecificTime: Int = getColumnIndexOrThrow(_stmt, "isSpecificTime")
        val _columnIndexOfScheduledTimeMillis: Int = getColumnIndexOrThrow(_stmt,
            "scheduledTimeMillis")
        val _columnIndexOfIntervalSeconds: Int = getColumnIndexOrThrow(_stmt, "intervalSeconds")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfCustomMessage: Int = getColumnIndexOrThrow(_stmt, "customMessage")
        val _result: DanaNotification?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSenderName: String
          _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpIsSpecificTime: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSpecificTime).toInt()
          _tmpIsSpecificTime = _tmp != 0
          val _tmpScheduledTimeMillis: Long
          _tmpScheduledTimeMillis = _stmt.getLong(_columnIndexOfScheduledTimeMillis)
          val _tmpIntervalSeconds: Long
          _tmpIntervalSeconds = _stmt.getLong(_columnIndexOfIntervalSeconds)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpCustomMessage: String?
          if (_stmt.isNull(_columnIndexOfCustomMessage)) {
            _tmpCustomMessage = null
          } else {
            _tmpCustomMessage = _stmt.getText(_columnIndexOfCustomMessage)
          }
          _result = DanaNotification(_tmpId,_tmpType,_tmpSenderName,_tmpAmount,_tmpIsSpecificTime,_tmpScheduledTimeMillis,_tmpIntervalSeconds,_tmpStatus,_tmpCreatedAt,_tmpCustomMessage)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a write in a transaction; the statement is prepared on every call rather than held
   * like the insert adapter.
   */
  public override suspend fun updateStatus(id: Int, status: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE dana_notifications SET status = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, status)
      // Indexes follow the placeholder order: status fills the SET clause at 1 and id fills the
      // WHERE clause at 2. An id that matches no row updates nothing and raises no error.
      _argIndex = 2
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes at most one row by primary key, and an unknown id leaves the table unchanged. The
   * write invalidates dana_notifications, so active flows from both list queries rerun.
   */
  public override suspend fun deleteNotificationById(id: Int): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM dana_notifications WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes every row in one statement with no WHERE clause, after which both list flows emit
   * empty lists.
   */
  public override suspend fun deleteAllNotifications(): Unit = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "DELETE FROM dana_notifications"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because every field maps directly to an SQLite integer, real or text
     * column, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
