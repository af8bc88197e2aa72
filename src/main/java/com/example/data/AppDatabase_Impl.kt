/*
 * Implements AppDatabase for Room, defining schema version 3 as four tables with the SQL that
 * creates and drops them and the column layouts they must match. On open, Room calls
 * onValidateSchema, which compares each table's expected layout with the one read from the
 * connection and stops at the first mismatch. The invalidation tracker watches the same four
 * tables so that Flow queries re-run after writes. Each DAO is built lazily around this database
 * and is then reused.
 */
package com.example.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import kotlin.reflect.KClass

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL"
)
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on first access and then reused; every DAO shares this database's connections and
   * invalidation tracker.
   */
  private val _danaNotificationDao: Lazy<DanaNotificationDao> = lazy {
    DanaNotificationDao_Impl(this)
  }

  private val _danaFavoriteDao: Lazy<DanaFavoriteDao> = lazy {
    DanaFavoriteDao_Impl(this)
  }

  private val _danaPrankPackageDao: Lazy<DanaPrankPackageDao> = lazy {
    DanaPrankPackageDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 3 here must equal the version in the @Database annotation; the first hash is the
    // identity that createAllTables writes into room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "dcc95abdcd9a6ed97892f6244eeb719f", "bb8da6aef0319bcfd21bbb9dfc9647de") {
      // Runs when the database file has no tables yet, and again after a destructive fallback has
      // dropped the entity tables; IF NOT EXISTS makes a repeat call harmless.
      public override fun createAllTables(connection: SQLiteConnection) {
        // customMessage is the only column in this table without NOT NULL, so it is the only one
        // that may store NULL; onValidateSchema expects exactly this nullability.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dana_notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `senderName` TEXT NOT NULL, `amount` REAL NOT NULL, `isSpecificTime` INTEGER NOT NULL, `scheduledTimeMillis` INTEGER NOT NULL, `intervalSeconds` INTEGER NOT NULL, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `customMessage` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dana_favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `amount` REAL NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dana_prank_packages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `startTimeMillis` INTEGER NOT NULL, `isSpecificTime` INTEGER NOT NULL, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // packageId has no FOREIGN KEY clause, so the database does not link items to
        // dana_prank_packages and does not remove them when a package is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dana_prank_package_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageId` INTEGER NOT NULL, `type` TEXT NOT NULL, `senderName` TEXT NOT NULL, `amount` REAL NOT NULL, `customMessage` TEXT, `delaySeconds` INTEGER NOT NULL, `sequenceOrder` INTEGER NOT NULL, `scheduledTimeMillis` INTEGER NOT NULL, `status` TEXT NOT NULL)")
        // room_master_table holds the schema identity hash that Room compares on open to detect a
        // schema that does not match this code.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE with a fixed id keeps a single row, so recreating the tables
        // overwrites the stored hash instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dcc95abdcd9a6ed97892f6244eeb719f')")
      }

      // Drops only the four entity tables and leaves room_master_table in place; when Room falls
      // back to destructive migration it calls this and then createAllTables, so every stored row
      // is lost.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `dana_notifications`")
        connection.execSQL("DROP TABLE IF EXISTS `dana_favorites`")
        connection.execSQL("DROP TABLE IF EXISTS `dana_prank_packages`")
        connection.execSQL("DROP TABLE IF EXISTS `dana_prank_package_items`")
      }

      // Nothing is inserted on creation, so a new database starts with all four tables empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts change tracking on the opened connection; Flow-returning DAO queries only re-emit
      // after writes once this has run.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes any full-text search sync triggers before a migration; none of the four tables
      // here is declared as a full-text table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table in turn, reads the actual layout from the
      // connection and returns a failure for the first table that differs, so one mismatch hides
      // any later ones. Reaching the end means all four tables match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsDanaNotifications: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, SQL type, not-null flag, position in the primary key,
        // default value and source; position 1 marks id as the first and only key column, and 0 in
        // the other columns means they are not part of the key.
        _columnsDanaNotifications.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaNotifications.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaNotifications.put("senderName", TableInfo.Column("senderName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaNotifications.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaNotifications.put("isSpecificTime", TableInfo.Column("isSpecificTime",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaNotifications.put("scheduledTimeMillis", TableInfo.Column("scheduledTimeMillis",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaNotifications.put("intervalSeconds", TableInfo.Column("intervalSeconds",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaNotifications.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaNotifications.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaNotifications.put("customMessage", TableInfo.Column("customMessage", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean no foreign keys or indices are expected; adding either to the entity
        // requires a matching entry here and in createAllTables, otherwise validation fails.
        val _foreignKeysDanaNotifications: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDanaNotifications: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDanaNotifications: TableInfo = TableInfo("dana_notifications",
            _columnsDanaNotifications, _foreignKeysDanaNotifications, _indicesDanaNotifications)
        // Reads the table's current columns, foreign keys and indices from the open connection for
        // comparison.
        val _existingDanaNotifications: TableInfo = read(connection, "dana_notifications")
        // TableInfo equality compares name, columns, foreign keys and indices, so one extra column
        // or a changed not-null flag makes the whole table fail.
        if (!_infoDanaNotifications.equals(_existingDanaNotifications)) {
          // The failure message places the expected layout before the layout found, so it shows
          // exactly which part differs.
          return RoomOpenDelegate.ValidationResult(false, """
              |dana_notifications(com.example.data.DanaNotification).
              | Expected:
              |""".trimMargin() + _infoDanaNotifications + """
              |
              | Found:
              |""".trimMargin() + _existingDanaNotifications)
        }
        // Favorites is the smallest table: an auto-increment id plus not-null type, name and
        // amount.
        val _columnsDanaFavorites: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDanaFavorites.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaFavorites.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaFavorites.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaFavorites.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDanaFavorites: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDanaFavorites: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDanaFavorites: TableInfo = TableInfo("dana_favorites", _columnsDanaFavorites,
            _foreignKeysDanaFavorites, _indicesDanaFavorites)
        val _existingDanaFavorites: TableInfo = read(connection, "dana_favorites")
        if (!_infoDanaFavorites.equals(_existingDanaFavorites)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |dana_favorites(com.example.data.DanaFavorite).
              | Expected:
              |""".trimMargin() + _infoDanaFavorites + """
              |
              | Found:
              |""".trimMargin() + _existingDanaFavorites)
        }
        // Unlike the notification table, this layout has no customMessage column, and every one of
        // its columns is not-null.
        val _columnsDanaPrankPackages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDanaPrankPackages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaPrankPackages.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaPrankPackages.put("startTimeMillis", TableInfo.Column("startTimeMillis",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaPrankPackages.put("isSpecificTime", TableInfo.Column("isSpecificTime",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaPrankPackages.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaPrankPackages.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDanaPrankPackages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDanaPrankPackages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDanaPrankPackages: TableInfo = TableInfo("dana_prank_packages",
            _columnsDanaPrankPackages, _foreignKeysDanaPrankPackages, _indicesDanaPrankPackages)
        val _existingDanaPrankPackages: TableInfo = read(connection, "dana_prank_packages")
        if (!_infoDanaPrankPackages.equals(_existingDanaPrankPackages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |dana_prank_packages(com.example.data.DanaPrankPackage).
              | Expected:
              |""".trimMargin() + _infoDanaPrankPackages + """
              |
              | Found:
              |""".trimMargin() + _existingDanaPrankPackages)
        }
        // The item table's expected layout mirrors the CREATE statement for
        // dana_prank_package_items column by column, including the nullable customMessage.
        val _columnsDanaPrankPackageItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDanaPrankPackageItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaPrankPackageItems.put("packageId", TableInfo.Column("packageId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaPrankPackageItems.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaPrankPackageItems.put("senderName", TableInfo.Column("senderName", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaPrankPackageItems.put("amount", TableInfo.Column("amount", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // As in dana_notifications, customMessage is the one column here allowed to hold NULL.
        _columnsDanaPrankPackageItems.put("customMessage", TableInfo.Column("customMessage", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaPrankPackageItems.put("delaySeconds", TableInfo.Column("delaySeconds",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaPrankPackageItems.put("sequenceOrder", TableInfo.Column("sequenceOrder",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaPrankPackageItems.put("scheduledTimeMillis",
            TableInfo.Column("scheduledTimeMillis", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDanaPrankPackageItems.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign key is expected here, matching the CREATE statement that declares none on
        // packageId.
        val _foreignKeysDanaPrankPackageItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDanaPrankPackageItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDanaPrankPackageItems: TableInfo = TableInfo("dana_prank_package_items",
            _columnsDanaPrankPackageItems, _foreignKeysDanaPrankPackageItems,
            _indicesDanaPrankPackageItems)
        val _existingDanaPrankPackageItems: TableInfo = read(connection, "dana_prank_package_items")
        if (!_infoDanaPrankPackageItems.equals(_existingDanaPrankPackageItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |dana_prank_package_items(com.example.data.DanaPrankPackageItem).
              | Expected:
              |""".trimMargin() + _infoDanaPrankPackageItems + """
              |
              | Found:
              |""".trimMargin() + _existingDanaPrankPackageItems)
        }
        // All four tables matched, so validation succeeds with no message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * There are no full-text shadow tables or views to map, so only the four named tables are
   * watched for changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "dana_notifications",
        "dana_favorites", "dana_prank_packages", "dana_prank_package_items")
  }

  /**
   * The false flag tells Room that no foreign keys need handling while rows are deleted, which
   * agrees with the empty foreign key sets checked above; every row in the four tables is removed
   * and the schema is kept.
   */
  public override fun clearAllTables() {
    super.performClear(false, "dana_notifications", "dana_favorites", "dana_prank_packages",
        "dana_prank_package_items")
  }

  /**
   * Each DAO reports the converter classes it depends on so Room can check at startup that they
   * were supplied to the builder.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(DanaNotificationDao::class, DanaNotificationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DanaFavoriteDao::class, DanaFavoriteDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DanaPrankPackageDao::class, DanaPrankPackageDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs exist, so this set is always empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * With no migrations returned here, a version change falls through to the destructive fallback
   * configured in AppDatabase.getDatabase.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the same lazily built DAO instance for the lifetime of this database.
   */
  public override fun danaNotificationDao(): DanaNotificationDao = _danaNotificationDao.value

  public override fun danaFavoriteDao(): DanaFavoriteDao = _danaFavoriteDao.value

  public override fun danaPrankPackageDao(): DanaPrankPackageDao = _danaPrankPackageDao.value
}
