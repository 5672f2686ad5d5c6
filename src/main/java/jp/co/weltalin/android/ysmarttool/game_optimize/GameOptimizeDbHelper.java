/*
 * Stores the games to optimize in SQLite, one row per package with a 1-based display position, a
 * use count and timestamps, plus a deleted_list of packages the user removed. All callers share
 * one helper. Each database method takes its own connection reference, closes it in finally,
 * catches SQLiteException and NullPointerException, and signals failure by a false, zero or
 * partial result. Positions stay 1..n without gaps: inserts append at count+1, and removeGame
 * closes the gap afterwards through shiftPositions. Bulk adds skip packages in deleted_list, while
 * a single add clears them from it.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GameOptimizeDbHelper extends SQLiteOpenHelper {
	
	/**
	 * Created lazily under the synchronized getInstance, so every caller shares this one helper
	 * and the connection it caches.
	 */
	private static GameOptimizeDbHelper instance = null;
	
	private GameOptimizeDbHelper(Context context) {
		// Passing the application context keeps the singleton from holding an Activity; version 2
		// makes databases created at version 1 go through onUpgrade.
		super(context.getApplicationContext(), "ysmarttool.db", null, 2);
	}
	
	 public static synchronized GameOptimizeDbHelper getInstance(Context context) {
	        if (instance == null) {
	            instance = new GameOptimizeDbHelper(context);
	        }
	        return instance;
	 }

	/**
	 * Fresh installs get both tables at once; pkg_name is UNIQUE in each, so a package has at most
	 * one row per table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//リスト情報
    	String sql1 = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL UNIQUE, %s INTEGER NOT NULL, %s INTEGER NOT NULL, %s INTEGER NOT NULL, %s INTEGER NOT NULL)",
    			 "game_optimize_list",
    			 "id",
    			 "pkg_name",
    			 "position", 
    			 "use_count", 
    			 "last_use", 
    			 "created_at");
    	 db.execSQL(sql1);
		
    	//クイック削除情報
    	String sql2 = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL UNIQUE, %s INTEGER NOT NULL)",
    			 "deleted_list",
    			 "id",
    			 "pkg_name",
    			 "deleted_at");
    	 db.execSQL(sql2);
	}

	/**
	 * Only an upgrade from exactly version 1 to 2 changes the schema, by adding deleted_list; any
	 * other version pair leaves it as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // クイック削除情報を保存するテーブルの追加
        if (oldVersion == 1 && newVersion == 2) {
        	String sql = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL UNIQUE, %s INTEGER NOT NULL)",
            		 "deleted_list",
            		 "id",
            		 "pkg_name",
            		 "deleted_at");
        	db.execSQL(sql); 
        }
	}

	// ゲームを追加する
	public boolean addGame(GameOptimizeApp gameApp) {
		
		// Adds one package unless it is already listed, appending it after the last position and
		// dropping it from deleted_list so bulk adds accept it again; returns true only when a new
		// row was committed.
		boolean result = false;
		long now = now();

		SQLiteDatabase db = null;
		try{
			//Open Database
            db = this.getWritableDatabase();
            if (db != null) {
                // The extra reference is the one the close in finally releases, so the helper's
                // cached connection stays open for later calls.
                db.acquireReference(); 
            }
            
            // Transaction
            db.beginTransaction();
            
            // すでにゲーム追加されたかの確認
            String selectSql = "SELECT COUNT(pkg_name) FROM game_optimize_list WHERE pkg_name = ?";
        	long count = DatabaseUtils.longForQuery(db, selectSql, new String[] {String.valueOf(gameApp.getPackageName())});
        	// A count of 0 is the only case that inserts; for a package already listed, result
        	// stays false and the transaction ends without being marked successful.
        	if (count < 1) {
        		// 現在の登録数を取得
        		long position = DatabaseUtils.queryNumEntries(db, "game_optimize_list") + 1;
             	
                ContentValues values = new ContentValues();
                
                values.clear();
                values.put("pkg_name", gameApp.getPackageName());
                // Position is count+1 because positions run 1..n without gaps; with 3 listed games
                // the new one gets position 4.
                values.put("position", position);
                values.put("use_count", 0);
                values.put("last_use", 0);
                values.put("created_at", now);
                db.insert("game_optimize_list", null, values);
                
            	// 前回のクイック削除リストにも入っていたら消しておく
                String deleteSelectSql = "SELECT COUNT(pkg_name) FROM deleted_list WHERE pkg_name = ?";
            	long delCount = DatabaseUtils.longForQuery(db, deleteSelectSql, new String[] {String.valueOf(gameApp.getPackageName())});
            	if (delCount >= 1) {
            		// 前回のクイック削除リストから対象パッケージを削除
            		String deleteSql = "pkg_name = ?";
            		int deletedRow = db.delete("deleted_list", deleteSql, new String[] {String.valueOf(gameApp.getPackageName())});
            		// Returning here skips setTransactionSuccessful, so endTransaction in finally
            		// rolls back the insert above as well.
            		if (deletedRow == 0) {
            			// 削除できてないので戻す
            			return false;
            		}
            	}
        		db.setTransactionSuccessful();
        		result = true;
        	}
            // すでに同じゲームが追加されているので処理しない
		} catch(SQLiteException e) {
			// 追加できてない
		} catch(NullPointerException e) {
			// 追加できてない
		} finally {
			if(db != null && db.isOpen()) {
				db.endTransaction();
				db.close();
			}					
		}
		
		return result;
	}
	
	// ゲームを一括追加する
	public boolean addGames(AppRepository gameRepository) {
		
		// Inserts every repository app that is neither listed nor in deleted_list, all in one
		// transaction, so a caught error commits none of them; all new rows share the same
		// created_at.
		long now = now();

		SQLiteDatabase db = null;
		try{
			//Open Database
            db = this.getWritableDatabase();
            if (db != null) {
                db.acquireReference(); 
            }
            
            // Transaction
            db.beginTransaction();
            
        	for (GameOptimizeApp gameApp : (ArrayList<GameOptimizeApp>) gameRepository.getApps()) {
               	// すでにゲーム追加されたかの確認
                String selectSql = "SELECT COUNT(pkg_name) FROM game_optimize_list WHERE pkg_name = ?";
            	long count = DatabaseUtils.longForQuery(db, selectSql, new String[] {String.valueOf(gameApp.getPackageName())});
            	
            	// 前回のクイック削除リストから選択したゲームが存在しないかの確認
	            String deleteSelectSql = "SELECT COUNT(pkg_name) FROM deleted_list WHERE pkg_name = ?";
            	long delCount = DatabaseUtils.longForQuery(db, deleteSelectSql, new String[] {String.valueOf(gameApp.getPackageName())});
            	
            	// Skipping deleted_list entries keeps a bulk add from bringing back games the user
            	// removed; only addGame clears that mark.
            	if (count >= 1 || delCount >= 1) {
            		// すでにゲーム追加されているかクイック削除リストに存在するので処理しない
            		continue;
            	}
            	
        		// 現在の登録数を取得
        		long position = DatabaseUtils.queryNumEntries(db, "game_optimize_list") + 1;
            	
                // The position is recounted on each pass, so with 2 listed games, three new apps
                // get positions 3, 4 and 5.
                ContentValues values = new ContentValues();
                
                values.clear();
                values.put("pkg_name", gameApp.getPackageName());
                values.put("position", position);
                values.put("use_count", 0);
                values.put("last_use", 0);
                values.put("created_at", now);
                db.insert("game_optimize_list", null, values);
        	}
        	db.setTransactionSuccessful();
            return true;
		} catch(SQLiteException e) {
		} catch(NullPointerException e) {
		} finally {
			if(db != null && db.isOpen()) {
				db.endTransaction();
				db.close();
			}					
		}
		return false;
	}
	
	// すでに追加されているかの確認
	public boolean isAdded(GameOptimizeApp gameApp) {
		
		// True only when exactly one row has the package; the UNIQUE pkg_name keeps the count at 0
		// or 1, and a caught error reads as not added.
		boolean result = false;
		// すでにゲーム追加されたかの確認
	    String selectSql = "SELECT COUNT(pkg_name) FROM game_optimize_list WHERE pkg_name = ?";
	
		SQLiteDatabase db = null;
		try{
			//Open Database
	        db = this.getReadableDatabase();
	        if (db != null) {
	            db.acquireReference();
			}
	    	long count = DatabaseUtils.longForQuery(db, selectSql, new String[] {String.valueOf(gameApp.getPackageName())});
	    	if (count == 1) {
				result = true;
	    	}
		} catch(SQLiteException e) {
		} catch(NullPointerException e) {
		} finally {
			if(db != null && db.isOpen()) {
				db.close();
			}					
		}
		return result;
	}

	// 登録されているゲームパッケージ名のリストを取得
	public List getGamePackageNames() {
		
		// Returns package names in display order, position 1 first; after a caught error it
		// returns what was collected before it, possibly an empty list.
		List result = new ArrayList<String>();

		SQLiteDatabase db = null;
		try {
			//Open Database
            db = this.getReadableDatabase();
            if (db != null) {
                db.acquireReference();
            }
			String rawQuery = "SELECT pkg_name FROM game_optimize_list ORDER BY position ASC";
			
			Cursor cursor = db.rawQuery(rawQuery, null);
			while(db.isOpen() && cursor.moveToNext()){
				String pkgName = cursor.getString(cursor.getColumnIndex("pkg_name"));
				result.add(pkgName);
			}			
			cursor.close();
		} catch(SQLiteException e) {
		} catch (NullPointerException e) {
		} finally {
			if(db != null && db.isOpen()) {
				db.close();
			}					
		}
		
		return result;
	}
	
	// ゲーム数の取得
	public int getCount() {
		
		// Number of rows in game_optimize_list, or 0 when the query fails.
		int count = 0;
		SQLiteDatabase db = null;
		try{
			//Open Database
            db = this.getReadableDatabase();
            if (db != null) {
                db.acquireReference(); 
            }
            
            // Transaction
            db.beginTransaction();
        	// 現在の登録数を取得
        	count = (int) DatabaseUtils.queryNumEntries(db, "game_optimize_list");
    		db.setTransactionSuccessful();
		} catch(SQLiteException e) {
		} catch(NullPointerException e) {
		} finally {
			if(db != null && db.isOpen()) {
				db.endTransaction();
				db.close();
			}					
		}
		return count;
	}
	
	// ゲームの削除
	public boolean removeGame(GameOptimizeApp gameApp) {
		
		// Deletes the package row, records it in deleted_list with the removal time, then closes
		// the position gap in a second transaction; returns true only when exactly one row was
		// deleted.
		boolean result = false;
		long now = now();

		// 削除対象ゲームのポジション取得
	    String selectSql = "SELECT position FROM game_optimize_list WHERE pkg_name = ?";
	    SQLiteDatabase db = null;
	    int bpos;
	    int deletedRow;
		try{
			//Open Database
	        db = this.getWritableDatabase();
	        if (db != null) {
	            db.acquireReference(); 
	        }
	        
	        // Transaction
	        db.beginTransaction();
		    
		    // The old position is read before the delete because shiftPositions needs it
		    // afterwards to know where the gap is.
		    Cursor cursor = db.rawQuery(selectSql, new String[] {String.valueOf(gameApp.getPackageName())});
		    cursor.moveToFirst();
		    
		    bpos = cursor.getInt(cursor.getColumnIndex("position"));
		    cursor.close();

		    String whereClause = "pkg_name = ?";
		    deletedRow = db.delete("game_optimize_list", whereClause, new String[] {String.valueOf(gameApp.getPackageName())});
		    
	        // 削除したゲームを削除済みリストに記録する
	    	ContentValues cValues = new ContentValues();
	    	cValues.clear();
            cValues.put("pkg_name", gameApp.getPackageName());
            cValues.put("deleted_at", now);
            // pkg_name is UNIQUE in deleted_list, so a package already recorded gets no second
            // row; insert reports that conflict by returning -1 instead of throwing.
            db.insert("deleted_list", null, cValues);
		    db.setTransactionSuccessful();
		} catch(SQLiteException e) {
			// Returning inside catch still runs finally, which ends the transaction unmarked and
			// so rolls back the delete.
			return false;
		} catch(NullPointerException e) {
			return false;
		} finally {
			if(db != null && db.isOpen()) {
				db.endTransaction();
				db.close();
			}					
		}
	    // ゲームを削除した後に詰める
	    shiftPositions(bpos);
	    
        // The result reflects only the delete: 1 deleted row gives true, whatever shiftPositions
        // did.
        if(deletedRow == 1) {
            result = true;
        }
		return result;
	}
	
	// ポジションの詰め替え
	private boolean shiftPositions(int position) {

		// Moves every game after the given position one step forward so positions stay 1..n; with
		// positions 1 to 4 and position 2 deleted, gameNum is 3, and the loop moves 3 to 2, then 4
		// to 3.
		boolean result = false;

		SQLiteDatabase db = null;
		try{
			//Open Database
            db = this.getWritableDatabase();
            if (db != null) {
                db.acquireReference(); 
            }
            
            // Transaction
            db.beginTransaction();
            
    		// 現在の登録数を取得
    		int gameNum = (int) DatabaseUtils.queryNumEntries(db, "game_optimize_list");
    		
    		// 削除したポジション以降のゲームを一つずつ前に詰める
    		for (int i = position; i <= gameNum; i++) {
    			ContentValues newValue = new ContentValues();
    			int new_position = i + 1;
    			// Ascending order matters: each step moves position i+1 into the slot i the
    			// previous step just emptied, whereas going downwards would briefly put two rows
    			// on the same position and then move both.
    			String where = "position = " + new_position;
    			newValue.put("position", i);
    			db.update("game_optimize_list", newValue, where, null);
    		}
    		db.setTransactionSuccessful();
    		result = true;
		} catch (SQLiteException e) {
		} catch(NullPointerException e) {
		} finally {
			if(db != null && db.isOpen()) {
				db.endTransaction();
				db.close();
			}					
		}
		return result;
	}
	
	// 使用回数のインクリメント
	public boolean increaseUseCount(GameOptimizeApp gameApp) {

		// Reads use_count and writes back count+1 together with last_use set to now, both within
		// one transaction; a use_count of 4 becomes 5.
		boolean result = false;
		long now = now();

		String selectSql = "SELECT use_count FROM game_optimize_list WHERE pkg_name = ?";

		String updateWhere = "pkg_name = ?";

		SQLiteDatabase db = null;
		try{
			//Open Database
			db = this.getWritableDatabase();
			if (db != null) {
				db.acquireReference();
			}

			// Transaction
			db.beginTransaction();

			// 使用回数インクリメント
			Cursor cursor = db.rawQuery(selectSql, new String[] {String.valueOf(gameApp.getPackageName())});
			cursor.moveToFirst();
			int count = cursor.getInt(cursor.getColumnIndex("use_count"));
			cursor.close();

			ContentValues values = new ContentValues();
			values.put("use_count", count + 1);
			// 最終使用日時更新
			values.put("last_use", now);
			db.update("game_optimize_list", values, updateWhere, new String[] {String.valueOf(gameApp.getPackageName())});

			db.setTransactionSuccessful();
			result = true;
		} catch(SQLiteException e){
		} catch(NullPointerException e) {
		} finally {
			if (db != null && db.isOpen()) {
				db.endTransaction();
				db.close();
			}
		}
		return result;
	}
		
	// 現在の時間を取得
	public long now() {
		// Milliseconds since the epoch, the unit stored in created_at, last_use and deleted_at.
		Calendar today = Calendar.getInstance();

        return today.getTimeInMillis();
	}
}
