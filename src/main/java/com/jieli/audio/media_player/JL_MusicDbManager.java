/*
 * Persists two lists of Music rows in one SQLite database: a play history table and a favourites
 * table, both keyed on the pair (id, title). Inserts use replace-on-conflict, so writing a track
 * that is already stored overwrites its row and stamps a fresh millisecond time, which moves it to
 * the front of every query ordered by time DESC. The history table's collect column mirrors the
 * favourites table: adding or removing a favourite updates the matching history row, and a new
 * history row takes its flag from isCollected. Every query result is turned into Music objects by
 * one shared cursor reader.
 */
package com.jieli.audio.media_player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.PrefixFormat;

/**
 * @ClassName: JL_MusicDbManager
 * @Description: 数据库管理类。 <br/>
 * 用于存储、查找、删除音乐播放历史数据和收藏音乐播放历史数据。 <br/>
 *
 */
@Deprecated
class JL_MusicDbManager extends SQLiteOpenHelper {

    private final String tag = getClass().getSimpleName();


    /**
     * Database file name and schema version handed to SQLiteOpenHelper; raising the version makes
     * the helper call onUpgrade.
     */
    private static final String JL_MUSIC_DB_NAME = "jl_music_db.db";
    private static final int JL_MUSIC_DB_VERSION = 1;

    private static final String JL_HISTORY_MUSIC_TABLE_NAME = "jl_history_music_table";
    private static final String JL_COLLECT_MUSIC_TABLE_NAME = "jl_collect_music_table";

    private static final String COLUME_ID = "id";
    private static final String COLUME_TITLE = "title";
    private static final String COLUME_ALBUM = "album";
    private static final String COLUME_DURATION = "duration";
    private static final String COLUME_SIZE = "size";
    private static final String COLUME_ARTIST = "artist";
    private static final String COLUME_URL = "url";
    private static final String COLUME_COVERURL = "coverUrl";
    private static final String COLUME_COLLECT = "collect";
    private static final String COLUME_LOCAL = "local";
    private static final String COLUME_DOWNLOAD = "download";
    private static final String COLUME_TIME = "time";

    /**
     * Process-wide instance created on the first getInstance call; the constructor stays public,
     * so other instances can still be made directly.
     */
    private static JL_MusicDbManager mInstance;

    public static JL_MusicDbManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new JL_MusicDbManager(context);
        }
        return mInstance;
    }

    public JL_MusicDbManager(Context context) {
        super(context, JL_MUSIC_DB_NAME, null, JL_MUSIC_DB_VERSION);
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Both tables share the same columns and the composite primary key (id, title), which is what
     * makes replace-on-conflict inserts update a track in place instead of adding a duplicate; IF
     * NOT EXISTS lets this run again on an existing database without touching its rows.
     */
    private void createTable(SQLiteDatabase db) {
        // History rows default collect to 0 and time to a local datetime text, though
        // insertHistoryMusic always supplies time as epoch milliseconds.
        String create_history_table = "CREATE TABLE if not EXISTS " + JL_HISTORY_MUSIC_TABLE_NAME + "(id INT   NOT NULL  , title VARCHAR(255) , " +
                "album VARCHAR(255) , duration INT  DEFAULT 0 , size INT  DEFAULT 0 , artist VARCHAR(255) , " +
                "url VARCHAR(255) , coverUrl VARCHAR(255) , collect BOOLEAN DEFAULT 0 , local INT DEFAULT 0 ," +
                " download INT  DEFAULT 1 , time timestamp not null default (datetime('now','localtime')) , PRIMARY KEY(id, title))";
        db.execSQL(create_history_table);

        // Favourite rows default collect to 1 and require a time, which insertCollectMusic fills
        // with epoch milliseconds.
        String create_collect_table = "CREATE TABLE if not EXISTS " + JL_COLLECT_MUSIC_TABLE_NAME + "(id INT   NOT NULL  , title VARCHAR(255) , " +
                "album VARCHAR(255) , duration INT  DEFAULT 0 , size INT  DEFAULT 0 , artist VARCHAR(255) , " +
                "url VARCHAR(255) , coverUrl VARCHAR(255) , collect BOOLEAN DEFAULT 1 , local INT DEFAULT 0 ," +
                " download INT  DEFAULT 1 , time int not null ,PRIMARY KEY(id, title))";
        db.execSQL(create_collect_table);
    }

    /**
     * Reads every row of the cursor into a Music list; returns null for a null cursor or for zero
     * rows (closing the cursor in that case), so callers must treat null as an empty result.
     */
    private List<Music> cursorToMusic(Cursor cursor) {
        if (cursor == null) return null;
        // Positioning on the first row is needed because the do-while below reads the current row
        // before it advances.
        cursor.moveToFirst();
        if (cursor.getCount() < 1) {
            closeCursor(cursor);
            return null;
        }
        List<Music> localMusicList = new ArrayList<>();
        do {
            try {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUME_ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(COLUME_TITLE));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(COLUME_ALBUM));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(COLUME_DURATION));
                int size = cursor.getInt(cursor.getColumnIndexOrThrow(COLUME_SIZE));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(COLUME_ARTIST));
                String url = cursor.getString(cursor.getColumnIndexOrThrow(COLUME_URL));
                String coverUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUME_COVERURL));
                int collect = cursor.getInt(cursor.getColumnIndexOrThrow(COLUME_COLLECT));
                int local = cursor.getInt(cursor.getColumnIndexOrThrow(COLUME_LOCAL));
                int download = cursor.getInt(cursor.getColumnIndexOrThrow(COLUME_DOWNLOAD));

                Music mediaInfo = new Music(id, title, album, duration, size, artist, url, coverUrl, local);
                // The column is read as an integer, so only a value of 1 counts as collected.
                mediaInfo.setCollect(collect == 1);
                mediaInfo.setDownload(download);

                localMusicList.add(mediaInfo);
            } catch (Exception e) {
                e.printStackTrace();
                // A row that cannot be read stops the scan: the rows read so far are returned and
                // the rest are dropped.
                return localMusicList;
            }
        } while (cursor.moveToNext());

        return localMusicList;
    }

    /**
     * 删除收藏的音乐。
     *
     * @param info -- 被删除的音乐信息。
     */
    public void deleteCollectedMusic(Music info) {
        if (info == null) return;
        // The title is bound as a parameter while the numeric id is concatenated into the SQL; a
        // null title is matched as the empty string.
        String condition = info == null ? "" : (info.getTitle() == null ? "" : info.getTitle());
        String sql = " DELETE FROM " + JL_COLLECT_MUSIC_TABLE_NAME + " WHERE " + COLUME_ID + " = " + info.getId() + " AND " + COLUME_TITLE + " = ?";
        SQLiteDatabase db = getReadableDatabase();
        db.execSQL(sql, new Object[]{condition});
        // Keeps the history copy of the same track in step by clearing its collect flag; the
        // history row itself is kept.
        db.execSQL(" update " + JL_HISTORY_MUSIC_TABLE_NAME + " set " + COLUME_COLLECT + " = 0 " + " WHERE " + COLUME_ID + " = " + info.getId() + " and " + COLUME_TITLE + " = ?",
                new Object[]{info.getTitle() == null ? "" : info.getTitle()});

    }

    /**
     * 删除历史播放数据。
     *
     * @param info -- 历史播放数据。
     */
    public void deleteHistoryMusic(Music info) {
        if (info == null) return;
        String condition = info == null ? "" : (info.getTitle() == null ? "" : info.getTitle());
        String sql = " DELETE FROM " + JL_HISTORY_MUSIC_TABLE_NAME + " WHERE " + COLUME_ID + " = " + info.getId() + " AND " + COLUME_TITLE + " = ?";
        SQLiteDatabase db = getReadableDatabase();
        db.execSQL(sql, new Object[]{condition});
    }

    /**
     * 按更新时间删除播放数据。
     *
     * @param time -- 更新时间。
     */
    public void deleteHistoryMusicByTime(Date time) {
        // Rows whose stored millisecond time is lower than the given date are removed; for example
        // a date seven days back leaves only tracks played in the last week. A null date throws
        // here.
        long mills = time.getTime();
        String sql = " DELETE FROM " + JL_HISTORY_MUSIC_TABLE_NAME + " WHERE " + COLUME_TIME + " < " + mills;
        SQLiteDatabase db = getReadableDatabase();
        db.execSQL(sql);
    }


    /**
     * 查找收藏音乐。
     *
     * @param limitNum -- 限制查找数量。为-1查找全部
     * @return 查找到的音乐列表。
     */
    public List<Music> findCollectedMusic(int limitNum) {

        String sql = "SELECT * FROM " + JL_COLLECT_MUSIC_TABLE_NAME + "  ";
        sql = sql + " ORDER BY " + COLUME_TIME + " DESC ";

        // Only a positive limit adds a LIMIT clause built by PrefixFormat, so both -1 and 0 return
        // every favourite, newest first.
        if (limitNum > 0) {
            sql = sql + PrefixFormat.withPrefix(limitNum, "  LIMIT ");
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        List<Music> musicList = cursorToMusic(cursor);
        closeCursor(cursor);
        return musicList;
    }

    /**
     * 查找历史音乐数据。
     *
     * @param limitNum -- 限制查找数量。为-1查找全部
     * @return 查找到的音乐列表。
     */
    public List<Music> findHistoryMusic(int limitNum) {

        String selection = "SELECT * FROM " + JL_HISTORY_MUSIC_TABLE_NAME + " ";
        // Same newest-first ordering and limit rule as findCollectedMusic: a limitNum of 0 or less
        // returns the whole history.
        String sql = selection + " ORDER by " + COLUME_TIME + " DESC " + (limitNum > 0 ? PrefixFormat.withPrefix(limitNum, " LIMIT ") : "");
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        List<Music> musicList = cursorToMusic(cursor);
        closeCursor(cursor);
        return musicList;
    }

    /**
     * 查找 local 为 0 的历史音乐数据。
     *
     * @param limitNum -- 限制查找数量。为-1查找全部
     * @return 查找到的音乐列表。
     */
    public List<Music> findLocalHistoryMusic(int limitNum) {

        // Filters history to rows whose local column is 0 before applying the same ordering and
        // limit.
        String selection = "SELECT * FROM " + JL_HISTORY_MUSIC_TABLE_NAME + " WHERE " + COLUME_LOCAL + " = 0 ";
        String sql = selection + " ORDER by " + COLUME_TIME + " DESC " + (limitNum > 0 ? PrefixFormat.withPrefix(limitNum, " LIMIT ") : "");
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        List<Music> musicList = cursorToMusic(cursor);
        closeCursor(cursor);
        return musicList;
    }

    /**
     * 查询所有收藏播放的音乐数量。
     *
     * @return 数量。
     */
    public int getCollectCount() {
        String sql = " SELECT COUNT(*) FROM " + JL_COLLECT_MUSIC_TABLE_NAME;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) return 0;
        cursor.moveToFirst();
        // COUNT(*) without grouping yields one row, read as a long and narrowed to int; Math.max
        // then keeps the result from being negative.
        int count = (int) cursor.getLong(0);
        closeCursor(cursor);

        return Math.max(count, 0);
    }

    /**
     * 查询历史播放的音乐数量。
     *
     * @return 数量。
     */
    public int getHistoryCount() {
        String sql = " SELECT COUNT(*) FROM " + JL_HISTORY_MUSIC_TABLE_NAME;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) return 0;
        cursor.moveToFirst();
        int count = (int) cursor.getLong(0);
        closeCursor(cursor);

        return Math.max(count, 0);
    }

    /**
     * 插入收藏的媒体音乐信息。
     *
     * @param info -- 音乐信息。
     */
    public void insertCollectMusic(Music info) {
        if (info == null) return;
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // 设置音乐信息
        values.put(COLUME_ID, info.getId());
        values.put(COLUME_TITLE, info.getTitle());
        values.put(COLUME_ALBUM, info.getAlbum());
        values.put(COLUME_DURATION, info.getDuration());
        values.put(COLUME_SIZE, info.getSize());
        values.put(COLUME_ARTIST, info.getArtist());
        values.put(COLUME_URL, info.getUrl());
        values.put(COLUME_COVERURL, info.getCoverUrl());
        // The favourites table always marks its rows as collected, whatever info.isCollect() says.
        values.put(COLUME_COLLECT, true);
        values.put(COLUME_LOCAL, info.getLocal());
        values.put(COLUME_DOWNLOAD, info.getDownload());
        // Insertion time in epoch milliseconds; the find methods sort on this column, so
        // re-inserting a track moves it to the top.
        values.put(COLUME_TIME, new Date().getTime());

        // CONFLICT_REPLACE removes any row with the same (id, title) and writes this one, so
        // favouriting the same track twice leaves one row.
        db.insertWithOnConflict(JL_COLLECT_MUSIC_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Copies info.isCollect() into the matching history row, if there is one, so the history
        // flag follows the caller's Music object rather than the favourites table.
        db.execSQL(" update " + JL_HISTORY_MUSIC_TABLE_NAME + " set " + COLUME_COLLECT + " = " + (info.isCollect() ? " 1 " : " 0 ") + " WHERE " + COLUME_ID + " = " + info.getId() + " and " + COLUME_TITLE + " = ?",
                new Object[]{info.getTitle() == null ? "" : info.getTitle()});
    }

    /**
     * 插入媒体音乐信息到历史播放表。
     *
     * @param info -- 媒体音乐信息。
     */
    public void insertHistoryMusic(Music info) {
        if (info == null) return;
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // 设置音乐信息
        values.put(COLUME_ID, info.getId());
        values.put(COLUME_TITLE, info.getTitle());
        values.put(COLUME_ALBUM, info.getAlbum());
        values.put(COLUME_DURATION, info.getDuration());
        values.put(COLUME_SIZE, info.getSize());
        values.put(COLUME_ARTIST, info.getArtist());
        values.put(COLUME_URL, info.getUrl());
        values.put(COLUME_COVERURL, info.getCoverUrl());
        // The flag is looked up in the favourites table rather than taken from info, so new
        // history rows agree with the stored favourites.
        values.put(COLUME_COLLECT, isCollected(info));
        values.put(COLUME_LOCAL, info.getLocal());
        values.put(COLUME_DOWNLOAD, info.getDownload());
        values.put(COLUME_TIME, new Date().getTime());

        // Replaces an existing row for the same (id, title), so replaying a track updates its time
        // and fields instead of adding a second history entry.
        db.insertWithOnConflict(JL_HISTORY_MUSIC_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Reports whether the favourites table holds a row for this id and title; the composite
     * primary key allows at most one such row, so a count of exactly 1 means present. A null title
     * is looked up as the empty string.
     */
    public boolean isCollected(Music info) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COLUME_COLLECT + " FROM " + JL_COLLECT_MUSIC_TABLE_NAME + " WHERE " + COLUME_ID + " = ? and " + COLUME_TITLE + " =? ", new String[]{"" + info.getId(), info.getTitle() == null ? "" : info.getTitle()});
        if (cursor == null) return false;
        cursor.moveToFirst();
        boolean isCollected = cursor.getCount() == 1;
        closeCursor(cursor);
        return isCollected;
    }

    /**
     * Same existence check as isCollected, run against the history table.
     */
    public boolean isHistory(Music info) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + JL_HISTORY_MUSIC_TABLE_NAME + " WHERE " + COLUME_ID + " = ? and " + COLUME_TITLE + " =?   ", new String[]{"" + info.getId(), info.getTitle() == null ? "" : info.getTitle()});
        if (cursor == null) return false;
        cursor.moveToFirst();
        boolean isHistory = cursor.getCount() == 1;
        closeCursor(cursor);
        return isHistory;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Upgrades only rerun the IF NOT EXISTS creation, so existing tables keep their schema and
     * rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);
    }

    /**
     * Reads both tables newest first and calls toString on each row; the strings are neither
     * stored nor returned.
     */
    public void printAll() {
        SQLiteDatabase db = getReadableDatabase();
        String selection = "SELECT * FROM " + JL_COLLECT_MUSIC_TABLE_NAME + " ";
        Cursor cursor = db.rawQuery(selection + "ORDER by " + COLUME_TIME + " DESC ", null);
        List<Music> list1 = cursorToMusic(cursor);
        if (list1 != null) {
            for (Music mediaInfo : list1) {
                mediaInfo.toString();
            }
        }

        SQLiteDatabase db2 = getReadableDatabase();
        String selection2 = "SELECT * FROM " + JL_HISTORY_MUSIC_TABLE_NAME + " ";
        Cursor cursor2 = db2.rawQuery(selection2 + "ORDER by " + COLUME_TIME + " DESC ", null);
        List<Music> list2 = cursorToMusic(cursor2);
        if (list2 != null) {
            for (Music mediaInfo : list2) {
                mediaInfo.toString();
            }
        }

        closeCursor(cursor);
        closeCursor(cursor2);
    }

    /**
     * getWritableDatabase opens the database if it is not open yet, so the isOpen check then holds
     * and the helper is closed; later query calls reopen it.
     */
    public void release() {
        SQLiteDatabase db = getWritableDatabase();
        if(db.isOpen()){
            close();
        }
    }
}
