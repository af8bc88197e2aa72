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
public class DanaFavoriteDao_Impl(
  __db: RoomDatabase,
) : DanaFavoriteDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDanaFavorite: EntityInsertAdapter<DanaFavorite>
  init {
    this.__db = __db
    this.__insertAdapterOfDanaFavorite = object : EntityInsertAdapter<DanaFavorite>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dana_favorites` (`id`,`type`,`name`,`amount`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DanaFavorite) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.type)
        statement.bindText(3, entity.name)
        statement.bindDouble(4, entity.amount)
      }
    }
  }

  public override fun getFavoritesByType(type: String): Flow<List<DanaFavorite>> {
    val _sql: String = "SELECT * FROM dana_favorites WHERE type = ?"
    return createFlow(__db, false, arrayOf("dana_favorites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        __readDanaFavoriteList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllFavorites(): Flow<List<DanaFavorite>> {
    val _sql: String = "SELECT * FROM dana_favorites"
    return createFlow(__db, false, arrayOf("dana_favorites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        __readDanaFavoriteList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertFavorite(favorite: DanaFavorite): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDanaFavorite.insertAndReturnId(_connection, favorite)
  }

  public override suspend fun deleteFavoriteByNameAndAmount(name: String, amount: Double, type: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM dana_favorites WHERE name = ? AND amount = ? AND type = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, name)
      _argIndex = 2
      _stmt.bindDouble(_argIndex, amount)
      _argIndex = 3
      _stmt.bindText(_argIndex, type)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteFavoriteById(id: Int): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM dana_favorites WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun isFavoriteExists(name: String, amount: Double, type: String): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM dana_favorites WHERE name = ? AND amount = ? AND type = ?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, name)
        _argIndex = 2
        _stmt.bindDouble(_argIndex, amount)
        _argIndex = 3
        _stmt.bindText(_argIndex, type)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __readDanaFavoriteList(_stmt: SQLiteStatement): List<DanaFavorite> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
    val _result: MutableList<DanaFavorite> = mutableListOf()
    while (_stmt.step()) {
      val _item: DanaFavorite = DanaFavorite(_stmt.getLong(_columnIndexOfId).toInt(),
          _stmt.getText(_columnIndexOfType), _stmt.getText(_columnIndexOfName),
          _stmt.getDouble(_columnIndexOfAmount))
      _result.add(_item)
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
