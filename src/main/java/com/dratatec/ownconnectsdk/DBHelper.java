/*
 * Keeps an app's SQLite database and offers generic insert, delete and query helpers over it. The
 * database name, table names, column names and most SQL fragments are strings built at class load
 * by SDKMethods.decodeString. Caller-given table names, column names and conditions are joined
 * between those fragments. getInstance holds one shared helper in a static field. Its constructor
 * opens the database at once, so onCreate or onUpgrade runs then. Every query path ends in
 * queryList, which turns each cursor row into an object of the requested class through reflection.
 */
package com.dratatec.ownconnectsdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Shared helper that getInstance sets on its first call; the constructor itself never assigns
	 * it.
	 */
	public static DBHelper instance = null;
	/**
	 * Database file name passed to SQLiteOpenHelper, decoded once when the class loads.
	 */
	public static final String databaseName = new String(SDKMethods.decodeString(new int[] {-131607347,-823919696,1020123893,-681021764,467091950,-197714206,-954494492,-1143652969,428661569,-22168665,-692676820,-1941757639,-1276873019},new int[] {15,21,13,13,22,15,14,2,18,3,7,11,1}));
	public static final String tableName = new String(SDKMethods.decodeString(new int[] {-1913244047,907163367,648952733,-495738130,572227155,1028004673,1803052481,-823451733,143242933,249321805,-1331850058,-148193697,836201283,1550647701,311731091},new int[] {7,20,3,11,19,3,8,11,4,2,10,20,12,2,3}));
	/**
	 * Built from exactly the same two arrays as tableName; createIndexSql places the two values on
	 * either side of a separator.
	 */
	public static final String tableNameCopy = new String(SDKMethods.decodeString(new int[] {-1913244047,907163367,648952733,-495738130,572227155,1028004673,1803052481,-823451733,143242933,249321805,-1331850058,-148193697,836201283,1550647701,311731091},new int[] {7,20,3,11,19,3,8,11,4,2,10,20,12,2,3}));;
	public static final String primaryTable = new String(SDKMethods.decodeString(new int[] {-1503540899,-617758374,1544342339,-1975812104,1260167793,-1043287971},new int[] {10,19,22,11,14,18}));
	public static final String columnOne = new String(SDKMethods.decodeString(new int[] {885631129,-132952685,1763865894,-1371930220,-1836786239,1521942138,1924752742,-1352853197},new int[] {23,2,4,2,2,12,15,14}));
	public static final String columnTwo = new String(SDKMethods.decodeString(new int[] {-1286740512,829728566,-1787304070,728997661,-1521241417,1909008223},new int[] {19,4,22,11,7,18}));
	public static final String columnThree = new String(SDKMethods.decodeString(new int[] {1378236043,-1572359529,1315801588,241533619,-1218356933,1631374954,756512458},new int[] {7,7,21,21,16,9,1}));
	public static final String columnFour = new String(SDKMethods.decodeString(new int[] {1035396186,482552029,735514096,711300540,829613964,-1527755128,-371645117,564418932,-172622681,-861623145},new int[] {9,11,12,2,16,5,4,18,18,21}));

	// Database Version
	private static final int databaseVersion = 2;
	/**
	 * Statement made of a decoded prefix (the same arrays that open createTablesSql), then
	 * tableName, a separator, tableNameCopy and a decoded tail. onCreate and onUpgrade each run it
	 * after createTablesSql.
	 */
	public static final String createIndexSql = new String(SDKMethods.decodeString(new int[] {-750572826,723592495,1778671023,-314506071,-1389539206,-615526017,1493529801,1525656097,-1771960182,2034442536,1301947967,-1740683993,28006528,1713676723,1004155775,570944933,-454259027,981461789,-861352292,-384007222,-2062246907,-1582715799,-1758681909,714391947,726977376,457521306,680200232},new int[] {16,4,12,10,10,6,19,7,11,7,7,8,2,15,11,20,20,19,17,10,18,7,7,14,16,12,6}))+tableName+new String(SDKMethods.decodeString(new int[] {1493184773,-1873788773},new int[] {3,17}))+tableNameCopy+new String(SDKMethods.decodeString(new int[] {-1452054398,724202223,-1952411524,-782052171,-1916520489,265428354,1264849384,1420637586,-1472976768,-2116880284,25396323,-1115287556,174364748,673826702,995993652},new int[] {2,23,15,6,12,14,12,22,8,1,19,13,22,16,24}));
	
	/**
	 * Statement made of the shared decoded prefix, primaryTable, and columnOne to columnFour, each
	 * followed by its own decoded segment. It is run by onCreate and by the version-1 branch of
	 * onUpgrade.
	 */
	public static final String createTablesSql =  new String(SDKMethods.decodeString(new int[] {-750572826,723592495,1778671023,-314506071,-1389539206,-615526017,1493529801,1525656097,-1771960182,2034442536,1301947967,-1740683993,28006528,1713676723,1004155775,570944933,-454259027,981461789,-861352292,-384007222,-2062246907,-1582715799,-1758681909,714391947,726977376,457521306,680200232},new int[] {16,4,12,10,10,6,19,7,11,7,7,8,2,15,11,20,20,19,17,10,18,7,7,14,16,12,6})) +primaryTable+ new String(SDKMethods.decodeString(new int[] {-1324996484},new int[] {8}))+columnOne+new String(SDKMethods.decodeString(new int[] {-1774151520,-1277664084,-1605883277,1418298849,-1174074349,1775134999,-1045772230,615482000,-1362982368,735140452,2092174368,-1233231623,220856218,-1993582236,1645120058},new int[] {17,1,13,22,10,5,5,3,12,1,6,9,16,3,20}))+columnTwo+new String(SDKMethods.decodeString(new int[] {-824048109,1239695216,-763198234,1421371109,975939360,1460949454,1951859649,941577518,1628192947,734273318},new int[] {12,24,4,24,19,6,20,4,2,13}))+columnThree+new String(SDKMethods.decodeString(new int[] {1111500218,706649822,-1588497168,1477087589,-2139663325,-464452478,566388152,1424878333,-1171801182,982519353,-680640897,603214294,718720897,1437753116,1560644528},new int[] {17,23,14,24,8,2,2,13,23,15,16,2,12,18,13}))+columnFour+new String(SDKMethods.decodeString(new int[] {187439681,-2102305234,-897343971,695730076,-431828740,508704700,-187543448,1375827287,1159217584,1126617185,-1633168799,1675643074,-1533752659,940159494,1850214643,-47333633,277063293,840996730,2037277029,-348481784,-618981330,220851599,-1264082937,-59289063},new int[] {1,19,17,23,6,14,6,24,21,20,1,2,15,4,24,10,11,16,16,15,14,5,18,17})); 
	/**
	 * Creates the helper only when instance is still null, so later calls ignore their context and
	 * return the first helper.
	 */
	public static DBHelper getInstance(Context context) {

		if (instance == null) {

			// Construction opens the database, so the first call may run onCreate or onUpgrade
			// before it returns.
			instance = new DBHelper(context);
		}

		return instance;

	}

	public DBHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
		// Opening a writable database here makes SQLiteOpenHelper run onCreate or onUpgrade now
		// rather than on the first query. The getVersion result is discarded.
		SQLiteDatabase dummy = this.getWritableDatabase();
		dummy.getVersion();
	}
	
	/**
	 * Runs one decoded prefix against primaryTable and then against tableName. It then calls
	 * onCreate so the table and index statements run again on the same handle.
	 */
	public void resetDatabase() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(new String(SDKMethods.decodeString(new int[] {-1268920049,1923681019,49493151,995038473,924868727,-337860055,1528336003,-116628443,-1502996034,1365730470,-365326209,-119294317,1188149058,-605753280,683330729,297116001,-316370012,1179283578,1967615930,1793235366,-1842638720},new int[] {6,15,1,4,16,7,1,4,23,22,7,1,14,1,21,2,18,13,20,11,2}))+primaryTable);
		db.execSQL(new String(SDKMethods.decodeString(new int[] {-1268920049,1923681019,49493151,995038473,924868727,-337860055,1528336003,-116628443,-1502996034,1365730470,-365326209,-119294317,1188149058,-605753280,683330729,297116001,-316370012,1179283578,1967615930,1793235366,-1842638720},new int[] {6,15,1,4,16,7,1,4,23,22,7,1,14,1,21,2,18,13,20,11,2}))+tableName);
		onCreate(db);
		System.out.println("PRINT TRUNCATED");
	}
	
	/**
	 * Turns each cursor row into a dClass instance by calling the public constructor whose
	 * parameters match the row's column types in order: TEXT to String, INTEGER to int, BLOB to
	 * byte[]. A row (TEXT, INTEGER) needs a constructor (String, int). Other column types add no
	 * parameter. An empty cursor gives an empty list.
	 */
	public <T> ArrayList<T> queryList(Cursor data, Class<T> dClass) {
		ArrayList<T> arrayData = new ArrayList<T>();
		// With zero rows the loop is skipped and the empty list is returned.
		if(data.getCount() > 0) {
			data.moveToFirst();
			
			while ( !(data.isAfterLast()) ) {
     
				// The parameter types are rebuilt for every row because a value's type can differ
				// row to row. For example, a NULL in one row is FIELD_TYPE_NULL and adds no
				// parameter, so that row looks for a shorter constructor.
				ArrayList<Class> classArray = new ArrayList<Class>();
				for (int i = 0; i < data.getColumnCount(); i++) {
				  int type = data.getType(i);
				  switch (type) {
				    case Cursor.FIELD_TYPE_STRING:
				      classArray.add(String.class);
				    break;
				    case Cursor.FIELD_TYPE_INTEGER:
				      classArray.add(int.class);
				      break;
				    case Cursor.FIELD_TYPE_BLOB:
				      classArray.add(byte[].class);
				      break;
				  }
				}
				Class<?>[] classesArray = classArray.toArray(new Class<?>[classArray.size()]);
				Object[] objectArray = new Object[classesArray.length];
				// n counts only the columns that produced a parameter type. This keeps objectArray
				// in the same order and length as classesArray even when null or float columns are
				// skipped.
				for (int i = 0, n = 0; i < data.getColumnCount(); i++) {
				  int type = data.getType(i);
				  switch (type) {
				    case Cursor.FIELD_TYPE_STRING:
				      objectArray[n++] = data.getString(i);
				    break;
				    case Cursor.FIELD_TYPE_INTEGER:
				      objectArray[n++] = data.getInt(i);
				      break;
				    case Cursor.FIELD_TYPE_BLOB:
				      objectArray[n++] = data.getBlob(i);
				      break;
				  }
				}
				
					// A missing matching constructor or an exception inside the constructor is
					// printed, and that row is left out. The result can therefore hold fewer items
					// than the cursor has rows.
					try {
				      Constructor<T> ctor = dClass.getConstructor(classesArray);
				      arrayData.add(ctor.newInstance(objectArray));
				    }catch(Exception e) {
						System.out.println("PRINT E"+ e);
					}
		
				// The cursor advances after every row, including rows that failed to map, so the
				// loop ends once isAfterLast is reached.
				data.moveToNext();
			}
		}
		return arrayData;
	}
	
	/**
	 * Builds the statement from a decoded prefix, tableName, a separator and the column names
	 * joined by a decoded separator, with none after the last name. A decoded middle segment
	 * follows, then one decoded piece per value.
	 */
	public boolean insertRow(String tableName, String[] columnName, String[] columnValue) {
		SQLiteDatabase dbNya = this.getWritableDatabase();
		boolean status = false;

		String sqlx = (new String(SDKMethods.decodeString(new int[] {-1460516588,778758598,-1431582054,1024811617,-254194775,89400310,-192398224,-2018955916,-371940556,1903250088,-185528137,612589566},new int[] {8,5,3,18,10,16,14,13,21,1,20,18})))+tableName+(new String(SDKMethods.decodeString(new int[] {1493184773,-1873788773},new int[] {3,17})));

		for (int i = 0; i < columnName.length; i++) {

			if(i == (columnName.length-1)){
				sqlx = sqlx + columnName[i];
			}else {

				sqlx = sqlx.concat(columnName[i]+(new String(SDKMethods.decodeString(new int[] {-1259060534},new int[] {4}))));

			}
		}
		sqlx = sqlx.concat((new String(SDKMethods.decodeString(new int[] {-1725830838,-263978724,1928113754,-725450858,-213058719,-1502222836,-1602856379,1602843519,1242712108},new int[] {3,13,17,17,3,16,12,8,22}))));

		for (int i = 0; i < columnValue.length; i++) {
			// The last-piece test compares against columnName's length while the loop runs over
			// columnValue, so both arrays are expected to be the same length.
			if(i == (columnName.length-1)){
				sqlx = sqlx.concat(new String(SDKMethods.decodeString(new int[] {-2069897465,-1443322740,1322412240},new int[] {15,10,22})));
			}else {

				sqlx = sqlx.concat(new String(SDKMethods.decodeString(new int[] {1677665389,-846512283},new int[] {20,14})));

			}
		}

		SQLiteStatement s = dbNya.compileStatement(sqlx);
		s.clearBindings();

		// Values are bound as text in order to positions 1 to n, matching the pieces appended
		// above.
		s.bindAllArgsAsStrings(columnValue);

		// Only a row ID above zero from executeInsert counts as success; any other result leaves
		// status false.
		if (s.executeInsert()>0) {
			status = true;
		}
		s.close();

    
    
		return status;

	}
	
	/**
	 * Passes its arguments straight to SQLiteDatabase.query. The cursor is closed only after
	 * queryList has read every row into the list.
	 */
	@SuppressWarnings("rawtypes")
	public <T> ArrayList<T> queryTable(Class<T> dClass, String table, String[] columns,
		String selection, String[] selectionArgs, String groupBy,
		String having, String orderBy, String limit) {
		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor data =db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		ArrayList<T> list = queryList(data, dClass);
		data.close();
		return list;
	}
	
	//require query with filter
	@SuppressWarnings("rawtypes")
	public <T> ArrayList<T> queryWithFilters(Class<T> dClass, String tableName, String[] whatDisplay, String whatCondition,
		                                                  String[] withParams, String limit, String orderBy, String groupBy, String having) {
		
		// Uses the writable handle even though this method only reads.
		SQLiteDatabase db = this.getWritableDatabase();
		
		String sqlQuerying = new String(SDKMethods.decodeString(new int[] {1786036394,1502704609,2056084633,1363785273,-1578233623,-1032410592,433629314,-1264547812,-1645218665,1431193445,-508936574,530883752,793327994,-280792313,-1398258771,-305297372},new int[] {21,14,1,22,6,7,2,9,4,18,15,15,10,16,17,6}));
		// Each selected column gets a decoded suffix. Every column except the last also gets a
		// decoded separator, so {"a","b"} gives a, suffix, separator, b, suffix.
		for(int i = 0; i < whatDisplay.length; i++) {
			sqlQuerying = sqlQuerying.concat(whatDisplay[i]+(new String(SDKMethods.decodeString(new int[] {660153345},new int[] {5}))));
			if(i < (whatDisplay.length-1)) {
				sqlQuerying = sqlQuerying.concat(new String(SDKMethods.decodeString(new int[] {1566532302,1901954113},new int[] {4,1})));
			}
		}
		sqlQuerying = sqlQuerying.concat (new String(SDKMethods.decodeString(new int[] {-80669631,-900374248,1381274293,1686019785,-992380427,214135311},new int[] {1,2,24,9,20,4})))+tableName;
		// The condition segment is added only when whatCondition is non-null; its placeholders are
		// filled from withParams.
		if(!(whatCondition == null)) {
			sqlQuerying = sqlQuerying.concat (new String(SDKMethods.decodeString(new int[] {688300089,183934312,141181245,-288513402,-1553290607,-1008397012,-1613725145},new int[] {19,21,11,7,3,10,10})));
			sqlQuerying = sqlQuerying.concat(whatCondition);
		}
		
		// The order segment and orderBy are appended in every call, so callers always pass an
		// orderBy value.
		sqlQuerying = sqlQuerying.concat(new String(SDKMethods.decodeString(new int[] {-1018977269,-321569543,-1221098843,-2095181506,-2078203210,827458766,2083554176,37898949,520460287,-2038163212},new int[] {5,10,1,6,7,16,10,16,12,13})))+orderBy;
		
		// The group segment comes after the order segment. having is considered only when groupBy
		// is non-null, so a having without groupBy is dropped.
		if(!(groupBy == null)) {
			sqlQuerying = sqlQuerying.concat(new String(SDKMethods.decodeString(new int[] {-106028844,-963697118,-1265395407,-1267044588,-1869374148,880100878,1474445624},new int[] {8,7,20,11,17,12,9})))+groupBy;
			if(!(having == null)) {
				sqlQuerying = sqlQuerying.concat(new String(SDKMethods.decodeString(new int[] {1071187609,-1417329418,958057349,-157088472,1909531981,-400747032,705115657,-1982265801},new int[] {11,4,18,15,2,10,23,11}))+having);
			}
		}
		
		
		// Prints the fully assembled query text to standard output.
		System.out.println("PRINT QUERY "+sqlQuerying);
		
		Cursor data;
		// A null withParams is replaced by an empty array before rawQuery runs.
		if(!(withParams == null)) {
			data = db.rawQuery(sqlQuerying, withParams);
		}else {
			data = db.rawQuery(sqlQuerying, new String[] {});
		}
		ArrayList<T> list = queryList(data, dClass);
		data.close();
		return list;
		
	}
	
	/**
	 * When the helper is garbage-collected it closes its open database before the superclass
	 * finalizer runs.
	 */
	public void finalize() throws Throwable {
		this.close();
		super.finalize();
	}
	
	/**
	 * Builds the statement from tableName and every name in columnName, with a different suffix
	 * after the last one, then the condition segment when condition is non-null. columnValue is
	 * bound first, then neededParams. Returns true only when at least one row was affected.
	 */
	public boolean deleteRows(String tableName, String[] columnName, String[] columnValue, String condition, String[] neededParams) {
		SQLiteDatabase dbNya = this.getWritableDatabase();
		boolean status = false;

		String sql = (new String(SDKMethods.decodeString(new int[] {179421996,-1299744976,117625121,-2078793151,1235878788,-1439982002,1878111808},new int[] {21,19,6,20,15,19,1})))+tableName+(new String(SDKMethods.decodeString(new int[] {-938443014,-322792232,-525051814,-1297750510,1711858180},new int[] {15,6,12,19,4})));

		for(int i=0;i< columnName.length;i++){

			if(i == (columnName.length-1)){
				sql = sql+columnName[i]+(new String(SDKMethods.decodeString(new int[] {255936209,-2113238903,754731711,-1362879531},new int[] {22,20,18,13})));
			}else {
				sql = sql+columnName[i]+(new String(SDKMethods.decodeString(new int[] {-2014063109,-225962092,-1788806080,729874568,739651654},new int[] {12,14,10,11,15})));

			}
		}
		if(!(condition == null)) {
			sql = sql+(new String(SDKMethods.decodeString(new int[] {688300089,183934312,141181245,-288513402,-1553290607,-1008397012,-1613725145},new int[] {19,21,11,7,3,10,10})))+condition;
		}

		SQLiteStatement s = dbNya.compileStatement(sql);
				s.clearBindings();
				// columnValue fills positions 1 to columnValue.length in order.
				s.bindAllArgsAsStrings(columnValue);
				// neededParams continue numbering after columnValue. With two column values,
				// neededParams[0] binds to position 3. The null check lets callers omit them.
				for(int i=0;neededParams != null && i< neededParams.length;i++){
					s.bindString(columnValue.length+i+1, neededParams[i]);
				}

		// executeUpdateDelete returns the number of affected rows, so zero matches leaves status
		// false.
		if (s.executeUpdateDelete()>0) {
			status = true;
		}
		s.close();
		return status;
	}
	
	/**
	 * Runs createTablesSql and then createIndexSql, the same pair that ends the version-1 upgrade.
	 */
	@Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
		sqLiteDatabase.execSQL(createTablesSql);
		sqLiteDatabase.execSQL(createIndexSql);
    }
	
    /**
     * newVersion is only printed. All work sits in the oldVersion below 2 branch, so opening a
     * database already at version 2 or above runs nothing here.
     */
    @Override
    public void onUpgrade(
        SQLiteDatabase sqLiteDatabase,
    	int oldVersion,
        int newVersion)
    {
    	
    	System.out.println("PRINT MASUK ONUPGRADE "+oldVersion+" dan "+newVersion);
    		// For a version-1 database the steps run in this order. First a decoded statement on
    		// primaryTable, then createTablesSql, then a statement built from primaryTable with
    		// columnOne to columnFour listed twice, and last createIndexSql.
    		if(oldVersion < 2) {
        		sqLiteDatabase.execSQL(new String(SDKMethods.decodeString(new int[] {-800111030,-840330975,1099490985,418268594,1609737369,-436954874,1429054348,-1148173247,-1858059655,641966404,-771942752,-1490484093},new int[] {22,13,1,8,9,3,22,14,8,23,10,11}))+primaryTable+(new String(SDKMethods.decodeString(new int[] {-414375712,-1376807793,-782666952,-1592877643,273150091,691644128,1218527395,1108021691,-377470297,285556314,134690480,-278807398,900809321,490414726,-1347233226,1642531272,-1613145753,-1455920497,786319758,-1183397713,1077885501,-707142905},new int[] {8,6,22,9,22,7,21,20,3,10,22,10,18,11,23,2,14,15,17,23,7,11}))));
        		sqLiteDatabase.execSQL(createTablesSql);
        		sqLiteDatabase.execSQL(new String(SDKMethods.decodeString(new int[] {-1460516588,778758598,-1431582054,1024811617,-254194775,89400310,-192398224,-2018955916,-371940556,1903250088,-185528137,612589566},new int[] {8,5,3,18,10,16,14,13,21,1,20,18}))+primaryTable+(new String(SDKMethods.decodeString(new int[] {1493184773,-1873788773},new int[] {3,17})))+columnOne+(new String(SDKMethods.decodeString(new int[] {-1259060534},new int[] {4})))+columnTwo+(new String(SDKMethods.decodeString(new int[] {-1259060534},new int[] {4})))+columnThree+(new String(SDKMethods.decodeString(new int[] {-1259060534},new int[] {4})))+columnFour+(new String(SDKMethods.decodeString(new int[] {1249495674},new int[] {6})))+(new String(SDKMethods.decodeString(new int[] {1913052776,-899432486,-267289025,2021967710,319049355,886743447,1421062752,-255785561},new int[] {20,21,14,12,1,7,24,11})))+columnOne+(new String(SDKMethods.decodeString(new int[] {-1259060534},new int[] {4})))+columnTwo+(new String(SDKMethods.decodeString(new int[] {-1259060534},new int[] {4})))+columnThree+(new String(SDKMethods.decodeString(new int[] {-1259060534},new int[] {4})))+columnFour+(new String(SDKMethods.decodeString(new int[] {660153345},new int[] {5})))+(new String(SDKMethods.decodeString(new int[] {-1265790695,1247404207,-1657635681,10185120,1761949451,-280137906,1301345850,-886986790,-1748020769,337414775,-1960272764,386106856,933247182,-1029230840,725227268,1677128634},new int[] {17,21,11,5,19,8,21,19,22,14,19,20,23,12,15,4}))));
        		sqLiteDatabase.execSQL(createIndexSql);
        	}
    }		
}
