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
public class DanaPrankPackageDao_Impl(
  __db: RoomDatabase,
) : DanaPrankPackageDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDanaPrankPackage: EntityInsertAdapter<DanaPrankPackage>

  private val __insertAdapterOfDanaPrankPackageItem: EntityInsertAdapter<DanaPrankPackageItem>
  init {
    this.__db = __db
    this.__insertAdapterOfDanaPrankPackage = object : EntityInsertAdapter<DanaPrankPackage>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dana_prank_packages` (`id`,`name`,`startTimeMillis`,`isSpecificTime`,`status`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DanaPrankPackage) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.startTimeMillis)
        val _tmp: Int = if (entity.isSpecificTime) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindText(5, entity.status)
        statement.bindLong(6, entity.createdAt)
      }
    }
    this.__insertAdapterOfDanaPrankPackageItem = object : EntityInsertAdapter<DanaPrankPackageItem>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dana_prank_package_items` (`id`,`packageId`,`type`,`senderName`,`amount`,`customMessage`,`delaySeconds`,`sequenceOrder`,`scheduledTimeMillis`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DanaPrankPackageItem) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.packageId.toLong())
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.senderName)
        statement.bindDouble(5, entity.amount)
        val _tmpCustomMessage: String? = entity.customMessage
        if (_tmpCustomMessage == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCustomMessage)
        }
        statement.bindLong(7, entity.delaySeconds)
        statement.bindLong(8, entity.sequenceOrder.toLong())
        statement.bindLong(9, entity.scheduledTimeMillis)
        statement.bindText(10, entity.status)
      }
    }
  }

  public override fun getAllPackagesFlow(): Flow<List<DanaPrankPackage>> {
    val _sql: String = "SELECT * FROM dana_prank_packages ORDER BY startTimeMillis DESC, id DESC"
    return createFlow(__db, false, arrayOf("dana_prank_packages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        __readDanaPrankPackageList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getPackageById(id: Int): DanaPrankPackage? {
    val _sql: String = "SELECT * FROM dana_prank_packages WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        __readDanaPrankPackageList(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertPackage(pkg: DanaPrankPackage): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDanaPrankPackage.insertAndReturnId(_connection, pkg)
  }

  public override suspend fun deletePackageById(id: Int): Unit = __execute("DELETE FROM dana_prank_packages WHERE id = ?") { _stmt ->
    _stmt.bindLong(1, id.toLong())
  }

  public override suspend fun updatePackageStatus(id: Int, status: String): Unit = __execute("UPDATE dana_prank_packages SET status = ? WHERE id = ?") { _stmt ->
    _stmt.bindText(1, status)
    _stmt.bindLong(2, id.toLong())
  }

  public override fun getItemsForPackageFlow(packageId: Int): Flow<List<DanaPrankPackageItem>> {
    val _sql: String = "SELECT * FROM dana_prank_package_items WHERE packageId = ? ORDER BY sequenceOrder ASC"
    return createFlow(__db, false, arrayOf("dana_prank_package_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, packageId.toLong())
        __readDanaPrankPackageItemList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getItemsForPackage(packageId: Int): List<DanaPrankPackageItem> {
    val _sql: String = "SELECT * FROM dana_prank_package_items WHERE packageId = ? ORDER BY sequenceOrder ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, packageId.toLong())
        __readDanaPrankPackageItemList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertPackageItem(item: DanaPrankPackageItem): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDanaPrankPackageItem.insertAndReturnId(_connection, item)
  }

  public override suspend fun deleteItemsByPackageId(packageId: Int): Unit = __execute("DELETE FROM dana_prank_package_items WHERE packageId = ?") { _stmt ->
    _stmt.bindLong(1, packageId.toLong())
  }

  public override suspend fun updateItemStatus(id: Int, status: String): Unit = __execute("UPDATE dana_prank_package_items SET status = ? WHERE id = ?") { _stmt ->
    _stmt.bindText(1, status)
    _stmt.bindLong(2, id.toLong())
  }

  public override suspend fun updateAllItemsStatus(packageId: Int, status: String): Unit = __execute("UPDATE dana_prank_package_items SET status = ? WHERE packageId = ?") { _stmt ->
    _stmt.bindText(1, status)
    _stmt.bindLong(2, packageId.toLong())
  }

  /**
   * Runs one write statement in a writable transaction, with its values bound by [bind].
   */
  private suspend fun __execute(_sql: String, bind: (SQLiteStatement) -> Unit): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bind(_stmt)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private fun __readDanaPrankPackageList(_stmt: SQLiteStatement): List<DanaPrankPackage> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfStartTimeMillis: Int = getColumnIndexOrThrow(_stmt, "startTimeMillis")
    val _columnIndexOfIsSpecificTime: Int = getColumnIndexOrThrow(_stmt, "isSpecificTime")
    val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
    val _result: MutableList<DanaPrankPackage> = mutableListOf()
    while (_stmt.step()) {
      val _item: DanaPrankPackage = DanaPrankPackage(_stmt.getLong(_columnIndexOfId).toInt(),
          _stmt.getText(_columnIndexOfName), _stmt.getLong(_columnIndexOfStartTimeMillis),
          _stmt.getLong(_columnIndexOfIsSpecificTime).toInt() != 0, _stmt.getText(_columnIndexOfStatus),
          _stmt.getLong(_columnIndexOfCreatedAt))
      _result.add(_item)
    }
    return _result
  }

  private fun __readDanaPrankPackageItemList(_stmt: SQLiteStatement): List<DanaPrankPackageItem> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfPackageId: Int = getColumnIndexOrThrow(_stmt, "packageId")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
    val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
    val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
    val _columnIndexOfCustomMessage: Int = getColumnIndexOrThrow(_stmt, "customMessage")
    val _columnIndexOfDelaySeconds: Int = getColumnIndexOrThrow(_stmt, "delaySeconds")
    val _columnIndexOfSequenceOrder: Int = getColumnIndexOrThrow(_stmt, "sequenceOrder")
    val _columnIndexOfScheduledTimeMillis: Int = getColumnIndexOrThrow(_stmt, "scheduledTimeMillis")
    val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
    val _result: MutableList<DanaPrankPackageItem> = mutableListOf()
    while (_stmt.step()) {
      val _tmpCustomMessage: String? = if (_stmt.isNull(_columnIndexOfCustomMessage)) null else _stmt.getText(_columnIndexOfCustomMessage)
      val _item: DanaPrankPackageItem = DanaPrankPackageItem(_stmt.getLong(_columnIndexOfId).toInt(),
          _stmt.getLong(_columnIndexOfPackageId).toInt(), _stmt.getText(_columnIndexOfType),
          _stmt.getText(_columnIndexOfSenderName), _stmt.getDouble(_columnIndexOfAmount), _tmpCustomMessage,
          _stmt.getLong(_columnIndexOfDelaySeconds), _stmt.getLong(_columnIndexOfSequenceOrder).toInt(),
          _stmt.getLong(_columnIndexOfScheduledTimeMillis), _stmt.getText(_columnIndexOfStatus))
      _result.add(_item)
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
