/*
 * Runs a database patch as a fixed sequence that starts in the constructor. A subclass fills the
 * table, column, view and index arrays in init(). validate() checks those arrays against the live
 * schema. The platform's script file is then run and committed. Next, attribute numbers and sameas
 * types are corrected in metadata, native columns, tables and views are built from that metadata,
 * new columns are copied to audit tables, the subclass's process() runs, and indexes are added
 * before a final commit. Every statement passes through executeSql, which echoes it to the log
 * stream and handles "commit" itself. Public helpers add menu rows, rebuild a table and lengthen a
 * string attribute by driving ConfigDB, RestoreFromBackup and DropBackup through setup, process
 * and endProcess.
 */
package psdi.script;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

import psdi.configure.CommonShell;
import psdi.configure.ConfigDB;
import psdi.configure.DropBackup;
import psdi.configure.RestoreFromBackup;
import psdi.configure.ScriptReader;
import psdi.configure.UpgConstants;
import psdi.configure.Util;
import psdi.util.MXApplicationException;
import psdi.util.MXSystemException;

public class AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Log stream shared by every step. It is either supplied by the caller or opened by validate()
	 * as scriptFileName plus ".log"; executeSql writes each statement here only when it is
	 * non-null.
	 */
	protected PrintStream out=null;
	/**
	 * Connection used for all statements; commits and rollbacks in this class go straight to it.
	 */
	protected Connection con=null;
	protected Util util=null;
	/**
	 * Platform code copied from Util; 999 means the platform could not be determined, and the
	 * constructor rejects it. The branches and script extensions pair 1 with Oracle (.ora), 2 with
	 * SQL Server (.sqs) and 3 with DB2 (.db2).
	 */
	protected int dbIn=999;
	/**
	 * Replaced by Util's yes/no literals in the constructor; several statements concatenate these
	 * values into SQL without adding quotes, for example "defaults = "+sYes and the visible value
	 * in menuAddRow.
	 */
	protected String sYes="Y";
	protected String sNo="N";
	/**
	 * Set only by a "-t" parameter; when true, statements, script names and log file names are
	 * also echoed to System.err.
	 */
	protected boolean testMode=false;
	/**
	 * Base name for both the log file created in validate() and the script file read in
	 * runScriptFile(), so it must be set before the constructor reaches validate(), which in
	 * practice means inside init().
	 */
	protected String scriptFileName=null;

	/**
	 * Held across calls to lengthenParentStringAttribute so one ConfigDB run serves several
	 * attributes; it is ended at the end of the constructor, or immediately and then set to null
	 * when a lengthening fails.
	 */
	protected ConfigDB configDB=null;
	protected boolean configErrors=false;   // Flag of whether errors occur with config db.

	// Declare all arrays as null; subclasses define them in init().
	protected String []newNPTables=null;
	/**
	 * Persistent tables to create natively from their metadata; validation fails if any of them
	 * already exists as a native table.
	 */
	protected String []newPTables=null;
	/**
	 * Views whose attribute numbers are renumbered from 1 and whose native views are recreated
	 * from metadata.
	 */
	protected String []changeViews=null;
	/**
	 * Rows of {table, column} or {table, column, sameasTable, sameasColumn} for tables that may
	 * not exist yet; only four-element rows get their type copied from the sameas column and cause
	 * their table to be created.
	 */
	protected String [][]colsNewPTables=null;
	/**
	 * Rows of {table, column} or the four-element sameas form, for columns added to tables that
	 * must already exist; these rows are renumbered, audited, and, for the four-element form,
	 * added natively as nullable.
	 */
	protected String [][]newPColumns=null;
	/**
	 * Rows of the same two- or four-element shape for non-persistent columns; they are renumbered
	 * and get sameas types, but no native column is created.
	 */
	protected String [][]sameasNPcolumns=null;
	/**
	 * Each entry is {{table}, {startWith}, {column, column, ...}}; only the first element of the
	 * first two inner arrays is read.
	 */
	protected String [][][]newIndexArray=null;
	/**
	 * Same shape as newIndexArray, but each entry is passed to Util.addIndex with the unique flag
	 * set.
	 */
	protected String [][][]newUniqueIndexArray=null;

	/**
	 * Delegates with empty parameters and no stream, so validate() opens the log file.
	 */
	public AutoUpgradeTemplate(Connection con) throws Exception
	{
		this(con,null,null);
	}

	/**
	 * Delegates with empty parameters; the given stream becomes the log and no log file is
	 * created.
	 */
	public AutoUpgradeTemplate(Connection con, PrintStream ps) throws Exception
	{
		this(con,null,ps);
	}

	public AutoUpgradeTemplate(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		// A null map is replaced so acceptParams can iterate without a check.
		if (params==null) params=new HashMap();
		if (ps!=null) out=ps;
		this.con = con;

		try
		{
			// Util supplies the platform code, the yes/no literals and every metadata read and DDL
			// builder used below, so nothing can proceed if it cannot be built.
			util = new Util(con,null,null,true);
			sYes=util.getYes();
			sNo=util.getNo();
		}
		catch (Exception e)
		{
			throw new Exception("Could not instanciate Util class.");
		}

		dbIn = util.dbIn;
		if (dbIn==999) throw new Exception("Could not determine database platform.");

		// acceptParams runs before init so a subclass can already see testMode. init must come
		// before validate because validation reads the arrays that init defines.
		acceptParams(params);
		init();
		validate();  // note that this creates the log file, so don't instanciate it before this.

		// The later steps update and read maxattribute and maxtable rows for the listed objects,
		// so the script, and its commit, must come first.
		doMasterScript();

		fixAttributeno();    // This fixes attributeno, and thus MUST be done before defining newIndexes.

		// The sameas maxtype, length and scale are copied into metadata before any native column
		// or table is built from that metadata, so the DDL uses the copied values.
		fixSameAs();
      nativeAddSameasColumns();
      nativeCreateSameasTables();
		nativeCreateOtherTables();

		nativeCreateViews();

		// This runs after the native columns exist, because copyAttributeToAuditTable returns
		// without doing anything when the base column is missing natively.
		addAttributesToAuditTables();

		// The subclass hook runs once the new schema is in place but before indexes are added, so
		// its work on the new tables is not slowed by index maintenance.
		process();

		newIndexes();
		newUniqueIndexes();

		executeSql("commit");

		// configDB is non-null only if a lengthening succeeded earlier; ending it here passes the
		// accumulated error flag, and any failure to end it is discarded.
		if (configDB!=null) try {configDB.endProcess(configErrors);} catch (Exception e2){/* ignore */}
	}

	/**
	 * Only the "-t" key is recognised, in any case; values are read but not used. Keys and values
	 * must be Strings, or the casts throw ClassCastException.
	 */
	protected void acceptParams(HashMap params)throws Exception
	{
		String paramName=null;
		String paramValue=null;

		for (Iterator i=params.keySet().iterator(); i.hasNext(); )
		{
			paramName=(String)i.next();
			paramValue=(String)params.get(paramName);
			if (paramName.equalsIgnoreCase("-t")) testMode=true;
		}
	}   //end of acceptParams


	/**
	 * Hook for subclasses. Arrays left null are skipped by every step, so the base class alone
	 * runs only the script and the commits.
	 */
	protected void init() throws Exception
	{
		// Overridden in subclasses to define the arrays above.
	}  // end of init


	/**
	 * A failure to open the log file is swallowed, which leaves out null, so statements still run
	 * but are not logged. Any validation message is rethrown with advice appended, and the
	 * original exception is not attached.
	 */
	protected void validate() throws Exception
	{
		// open up the log file if it is not already open.
		if (out==null)
		{
			try
			{
				// create the log file relative to the working directory.
				File outputFile =new File(scriptFileName+".log");
				FileOutputStream fo = new FileOutputStream(outputFile);
				out = new PrintStream(fo);
			}
			catch (Exception e) {/* OK */}
		}

		try
		{
			validationChecks();
		}
		catch (Exception e)
		{
			String text=e.getMessage();
			throw new Exception(text+"\r\n You should fix the problem and then rerun the auto upgrade.");
		}
	}


	protected void validationChecks()throws Exception
	{
		String tbname=null;
		String name=null;
		String [] values=null;

		// Non-persistent tables must have no native table of the same name.
		if (newNPTables!=null)
		{
			for (int xx=0; xx<newNPTables.length; xx++)
			{
				tbname=newNPTables[xx];
				if (util.nativeTableExists(tbname))
				{
					throw new Exception("Cannot add non-persistent table "+tbname+
						" because a native table already exists.");
				}
			}
		}

		// The message assumes an existing table comes from an earlier failed run of this same
		// patch.
		if (newPTables!=null)
		{
			for (int xx=0; xx<newPTables.length; xx++)
			{
				tbname=newPTables[xx];
				if (util.nativeTableExists(tbname))
				{
					throw new Exception("Cannot add table "+tbname+
						" because a native table already exists."+
						" Apparently you are rerunning a failed patch."+
						"  You must first clean up or refresh the database.");
				}
			}
		}

		// Example: the row {"asset","newcol"} passes if ASSET does not exist natively. If ASSET
		// does exist, the native column newcol must also exist, and maxattribute must hold
		// ASSET/NEWCOL with userdefined equal to sNo. Otherwise the check throws.
		if (colsNewPTables!=null)
		{
			for (int xx=0; xx<colsNewPTables.length; xx++)
			{
				values=colsNewPTables[xx];
				tbname=values[0];
				name=values[1];

				// If the entity table does not exist, that is fine,
				// because the column will be created when we create the table.
				if (util.nativeTableExists(tbname))
				{
					if (!util.nativeColumnExists(tbname,name))
					{
						throw new Exception("Persistent table "+tbname+
							" already exists, but does not have column "+name+".");
					}

					// At this point, the native column exists.  Validate metadata for the column.
					if (!name.equals("rowstamp"))   // The rowstamp is not checked.
					{
					// Metadata must exist and must not be user-defined.
						if (!util.rowFound("select * from maxattribute where objectname = '"+tbname.toUpperCase()+
												"' and attributename = '"+name.toUpperCase() +"' and userdefined = '"+sNo+"'"))
						{
							throw new Exception("Persistent attribute "+tbname+"."+name+
								" already exists, but is missing metadata or has user-defined metadata.");
						}
					}
				}
			}
		}

		// Columns listed here must be added to a table that already exists natively and must not
		// yet exist as native columns, so a partial earlier run is caught before any DDL.
		if (newPColumns!=null)
		{
			for (int xx=0; xx<newPColumns.length; xx++)
			{
				values=newPColumns[xx];
				tbname=values[0];
				name=values[1];

				// If the entity table does not exist, that is an exception.
				if (!util.nativeTableExists(tbname))
				{
					throw new Exception("Persistent table "+tbname+
						" does not exist, cannot add column "+name+".");
				}

				// Make sure that native column does not yet exist.
				if (util.nativeColumnExists(tbname,name))
				{
					throw new Exception("Cannot add column "+tbname+"."+name+
						" because the native column already exists."+
						" Apparently you are rerunning a failed patch."+
						"  You must first clean up or refresh the database.");
				}
			}
		}
	}   // end of validationChecks


	protected void doMasterScript() throws Exception
	{
		runScriptFile();
		executeSql("commit");
	}


	/**
	 * Gives each new persistent and non-persistent attribute the next attribute number on its
	 * table. It also renumbers each changed view's attributes as 1..n in their metadata order.
	 * Both maxattribute and maxattributecfg are updated.
	 */
	protected void fixAttributeno() throws Exception
	{
		String tbname=null;
		String name=null;
		String [] values=null;
		String lastTbname="";
		int maxColno=0;

		if (newPColumns!=null)
		{
			for (int xx=0; xx<newPColumns.length; xx++)
			{
				values=newPColumns[xx];
				tbname=values[0];
				name=values[1];

				// We assume that all tables exist, or else exception would have been raised in validationChecks().

				if (!tbname.equals(lastTbname))
				{
					// Attribute numbers of 990 or above are left out of the maximum, so new
					// attributes are numbered after the highest number below 990.
					maxColno=util.getMaxColno(tbname,false,"attributeno < 990");
					lastTbname=tbname;
				}

				maxColno +=1;

				colnoUpdateSub(tbname,name,maxColno);
			}
		}

		// Reset so the first sameas row always re-reads its table's maximum instead of continuing
		// from the last persistent row.
		lastTbname="";
		maxColno=0;

		if (sameasNPcolumns!=null)
		{
			for (int xx=0; xx<sameasNPcolumns.length; xx++)
			{
				values=sameasNPcolumns[xx];
				tbname=values[0];
				name=values[1];

				if (!tbname.equals(lastTbname))
				{
					maxColno=util.getMaxColno(tbname,false,"attributeno < 990");
					lastTbname=tbname;   // Reuse as long as tablename does not change.
				}

				maxColno +=1;

				colnoUpdateSub(tbname,name,maxColno);
			}
		}


		// View attributes are numbered 1, 2, 3, ... in the TreeMap's key order, and only rows
		// whose stored number differs are updated. Example: stored numbers 1, 2, 5 lead to one
		// update, which sets the third attribute to 3.
		if (changeViews!=null)
		{
			String viewname=null;
			String attrName=null;
			String currColno=null;
			TreeMap viewAttrs=null;
			HashMap attrInfo=null;
			Object key=null;

			for (int xx=0; xx<changeViews.length; xx++)
			{
				viewname=changeViews[xx];

				maxColno=0;
				viewAttrs=(TreeMap)((util.getAttributeMeta(viewname,true,false,false,false,true,viewname)).get("$MAXATTRIBUTES"));
				for (Iterator i=viewAttrs.keySet().iterator(); i.hasNext(); )
				{
					key=i.next();
					attrInfo=(HashMap)viewAttrs.get(key);
					attrName=(String)attrInfo.get("ATTRIBUTENAME");
					currColno=(String)attrInfo.get("ATTRIBUTENO");
					maxColno +=1;

					// ATTRIBUTENO comes back as a String and is parsed here; a value that is not
					// numeric throws NumberFormatException.
					if (maxColno != (new Integer(currColno)).intValue())
					{
						colnoUpdateSub(viewname,attrName,maxColno);
					}
				}
			}
		}
	}   //end of fixAttributeno


	protected void colnoUpdateSub(String tbname,String name,int colno)throws Exception
	{
		// Names are uppercased to match the metadata. If no row matches, the updates change
		// nothing and raise no error.
		String sql="set attributeno = "+colno+
			" where objectname = '"+tbname.toUpperCase()+"' and attributename = '"+name.toUpperCase() +"'";

		executeSql("update maxattribute "+sql);
		executeSql("update maxattributecfg "+sql);
	} //end of colnoUpdateSub


	/**
	 * Only four-element rows carry a sameas source. The same copy is applied to non-persistent
	 * columns, added columns and columns of new tables.
	 */
	protected void fixSameAs() throws Exception
	{
		String []values=null;

		if (sameasNPcolumns!=null)
		{
			for (int i=0; i<sameasNPcolumns.length; i++)
			{
				values=sameasNPcolumns[i];
				if (values.length==4)
				{
					// both sameas columns exist, so proceed with sameas.
					sameasUpdateSub(values[0],values[1],values[2],values[3]);
				}
			}
		}

		if (newPColumns!=null)
		{
			for (int i=0; i<newPColumns.length; i++)
			{
				values=newPColumns[i];
				if (values.length==4)
				{
					// both sameas columns exist, so proceed with sameas.
					sameasUpdateSub(values[0],values[1],values[2],values[3]);
				}
			}
		}

		if (colsNewPTables!=null)
		{
			for (int i=0; i<colsNewPTables.length; i++)
			{
				values=colsNewPTables[i];
				if (values.length==4)
				{
					// both sameas columns exist, so proceed with sameas.
					sameasUpdateSub(values[0],values[1],values[2],values[3]);
				}
			}
		}
	}   //end of fixSameAs


	// Copies maxtype, length and scale from the sameas attribute to the given attribute.
	protected void sameasUpdateSub(String tbname,String name,String sameastable,String sameascolumn)throws Exception
	{
		// Each of the three fields is set from a scalar subquery on the sameas row. Example: for
		// ASSET.X same as ITEM.Y, maxtype is set to ITEM.Y's maxtype in both metadata tables. If
		// ITEM.Y has no row, the subquery yields null and the field becomes null.
		String []attrNames={"maxtype","length","scale"};
		String attrName=null;
		String sql=null;

		for (int xx=0; xx<attrNames.length; xx++)
		{
			attrName=attrNames[xx];

			sql=" set "+attrName+" = (select "+attrName+" from maxattribute where objectname = '"+sameastable.toUpperCase()+"'"+
				" and attributename = '"+sameascolumn.toUpperCase()+"') where objectname = '"+tbname.toUpperCase()+"' and attributename = '"+name.toUpperCase() +"'";

			executeSql("update maxattribute "+sql);
			executeSql("update maxattributecfg "+sql);
		}
	} //end of sameasUpdateSub


	/**
	 * Two-element rows are skipped here, so only sameas columns are added natively by this step.
	 */
	protected void nativeAddSameasColumns() throws Exception
	{
		if (newPColumns==null) return;

		String tbname=null;
		String name=null;
		String sameastable=null;
		String sameascolumn=null;
		String []values=null;

		for (int i=0; i<newPColumns.length; i++)
		{
			values=newPColumns[i];

			if (values.length==4)
			{
				tbname=values[0];
				name=values[1];
				sameastable=values[2];
				sameascolumn=values[3];

				// Add the sameas column as nullable.
				nativeAddNullableColumnSub(tbname,name);
			}
		}
	}   //end of nativeAddSameasColumns


	/**
	 * Adds the native column from its metadata only when the column does not exist yet, so
	 * repeating the step on the same column issues no DDL.
	 */
	protected void nativeAddNullableColumnSub(String tbname,String name) throws Exception
	{
		HashMap colInfo=null;
		try
		{
			// Both a missing metadata row and any failure while reading it are reported with the
			// same message; the original exception is not kept.
			TreeMap coltree=util.getAttributeMeta(tbname.toUpperCase(),false,true,false,false,false,null);
			TreeMap temp=(TreeMap)coltree.get("$MAXATTRIBUTES");
			colInfo=(HashMap)temp.get(name.toUpperCase());
			if (colInfo==null)
			{
				throw new Exception("Count not retrieve metadata for "+tbname+" "+name+".");
			}
		}
		catch (Exception e)
		{
			throw new Exception("Count not retrieve metadata for "+tbname+" "+name+".");
		}

		if (!util.nativeColumnExists(tbname,name))
		{
			String sql="alter table "+tbname.toLowerCase()+" add ";
			sql +=util.buildColumnLine(colInfo,false,false,false);
			executeSql(sql);
		}
	} //end of nativeAddNullableColumnSub


	/**
	 * Rewrites an existing native column to match its metadata using each platform's syntax:
	 * "modify" on platform 1 and "alter column" otherwise. Nothing happens if the column does not
	 * exist natively.
	 */
	protected void nativeAlterColumnSub(String tbname,String name) throws Exception
	{
		HashMap colInfo=null;
		String sql=null;
		try
		{
			TreeMap coltree=util.getAttributeMeta(tbname.toUpperCase(),false,true,false,false,false,null);
			TreeMap temp=(TreeMap)coltree.get("$MAXATTRIBUTES");
			colInfo=(HashMap)temp.get(name.toUpperCase());
			if (colInfo==null)
			{
				throw new Exception("Count not retrieve metadata for "+tbname+" "+name+".");
			}
		}
		catch (Exception e)
		{
			throw new Exception("Count not retrieve metadata for "+tbname+" "+name+".");
		}

		if (util.nativeColumnExists(tbname,name))
		{
			if (dbIn==1)
			{
				sql="alter table "+tbname.toLowerCase()+" modify ";
			}
			else
			{
				sql="alter table "+tbname.toLowerCase()+" alter column ";
			}

			// On platform 1 the column line is always reissued. "not null" is appended only when
			// metadata says required and the native column is still nullable. Example: REQUIRED is
			// Y and user_tab_columns nullable is 'Y', so oraMetaRequired stays sNo, the values
			// differ, and "not null" is added.
			if (dbIn==1)
			{
				String maxMetaRequired=(String)colInfo.get("REQUIRED");   // REQUIRED
				String oraMetaRequired=sNo;

				if (util.rowFound("select * from user_tab_columns where table_name = '"+tbname.toUpperCase()+"' and column_name = '"+name.toUpperCase()+"'"+
					" and nullable = 'N'"))
				{
					oraMetaRequired=sYes;
				}

				sql +=util.buildColumnLine(colInfo,false,false,true);
				// Always call alter modify, even if there is no difference in metadata,
				// to force the datatype and length into the table.

				// Add not null only when metadata requires it and the column is still nullable.
				if ((!oraMetaRequired.equals(maxMetaRequired)) && (maxMetaRequired.equals(sYes)))
				{
					sql +=" not null";
				}
			}
			else if (dbIn==2)
			{
				sql +=util.buildColumnLine(colInfo,false,true,true);
			}
			else if (dbIn==3)
			{
				// buildColumnLine does not handle this format, so we do it here.
				String colname=(String)colInfo.get("COLUMNNAME");
				String length=(String)colInfo.get("LENGTH");
				String nativeType=util.getNativeType((String)colInfo.get("MAXTYPE"),length,3);

				// lengthen string columns by the varchar multiple, up to the maximum allowed.
				int varcharMultiple=util.getVarcharMultiple();

				// Only string types are scaled. Example: metadata length 100 and a varchar
				// multiple of 3 give 300, which is reduced to getMaxVarcharLength() if that is
				// smaller. A multiple of 1 leaves the length as it is.
				if ((varcharMultiple!=1) &&
					((nativeType.equalsIgnoreCase("varchar") || nativeType.equalsIgnoreCase("varchar2")
					|| nativeType.equalsIgnoreCase("vargraphic"))))
				{
					int metaLen=(new Integer(length)).intValue();
					int newLen=metaLen*varcharMultiple;
					int maxAllowed=util.getMaxVarcharLength();

					if (newLen>maxAllowed)
					{
						newLen=maxAllowed;
					}

					length=(new Integer(newLen)).toString();
				}

				sql +=colname +" set data type "+nativeType+" ("+length+")";
			}

			executeSql(sql);
		}
	}   //end of nativeAlterColumnSub


	/**
	 * Creates each table from colsNewPTables that has at least one four-element row and no native
	 * table yet. A two-element row alone does not cause creation here.
	 */
	protected void nativeCreateSameasTables()throws Exception
	{
		if (colsNewPTables==null) return;

		HashMap tbList=new HashMap();

		String tbname=null;
		String []values=null;

		for (int i=0; i<colsNewPTables.length; i++)
		{
			values=colsNewPTables[i];

			if (values.length==4)
			{
				tbname=values[0];

				if (!util.nativeTableExists(tbname))
				{
					// Uppercased keys in a map collapse rows for the same table, so a table with
					// several sameas columns is created once. The creation order follows the map's
					// iteration order.
					tbList.put(tbname.toUpperCase(),"");
				}
			}
		}

		if (tbList.isEmpty()) return;

		Iterator i=tbList.keySet().iterator();

		while (i.hasNext())
		{
			tbname=(String)i.next();
			nativeCreateTableSub(tbname);
		}
	} //end of nativeCreateSameasTables


	protected void nativeCreateOtherTables() throws Exception
	{
		if (newPTables==null) return;

		String tbname=null;
		for (int xx=0; xx<newPTables.length; xx++)
		{
			tbname=newPTables[xx];
			nativeCreateTableSub(tbname);
		}
	} // end of nativeCreateOtherTables


	/**
	 * Any table that already exists natively is skipped, which is why the same table may safely
	 * appear in both colsNewPTables and newPTables.
	 */
	protected void nativeCreateTableSub(String tbname)throws Exception
	{
		tbname=tbname.toUpperCase();

		if (util.nativeTableExists(tbname)) return;

		String storagepartition=util.getDefaultStoragePartition(true);

		// The default storage partition is written to both metadata tables and also passed
		// straight to the create statement, so metadata and the native table agree.
		executeSql("update maxtable set storagepartition = '"+storagepartition+"' where tablename = '"+tbname+"'");
		executeSql("update maxtablecfg set storagepartition = '"+storagepartition+"' where tablename = '"+tbname+"'");

		HashMap tbInfo=null;

		try
		{
			tbInfo=(HashMap)(util.getObjectMeta(tbname,false,true,false,true,false,false,false)).get(tbname);
		}
		catch (Exception e)
		{
			throw new Exception("Count not retrieve metadata for "+tbname+".");
		}

		String sql=util.buildCreateTableStatement(tbInfo,false,false,storagepartition,true);

		// On db2, put the indexes into the unique index space if there is one.
		if (dbIn==3)
		{
			String ixSpace=util.getUniqueIndexSpace(tbname,storagepartition); // may be null
			if (ixSpace!=null)
			{
				sql=sql+" index in "+ixSpace;
			}
		}

		executeSql(sql);
		// Each created table also gets its rowstamp trigger right away, built for the uppercased
		// name.
		executeSql(util.getRowstampTriggerSql(tbname,true));
	} //end of nativeCreateTableSub


	protected void nativeCreateViews() throws Exception
	{
		if (changeViews==null) return;

		HashMap viewInfo=null;
		String viewname=null;

		for (int xx=0; xx<changeViews.length; xx++)
		{
			viewname=changeViews[xx];

			// The metadata map is keyed by the uppercased view name. The builder returns a list of
			// statements, which are run in order.
			viewInfo=(HashMap)(util.getObjectMeta(viewname,true,true,false,true,false,false,true)).get(viewname.toUpperCase());
			ArrayList list=util.buildCreateViewStatement(viewInfo,false,false);
			executeSql(list);
		}
	} //end of nativeCreateViews


	protected void addAttributesToAuditTables()throws Exception
	{
		if (newPColumns==null) return;

		String tbname=null;
		String name=null;
		String []values=null;

		// Every newPColumns row is offered, whether it has two or four elements.
		for (int xx=0; xx<newPColumns.length; xx++)
		{
			values=newPColumns[xx];
			tbname=values[0];
			name=values[1];

			copyAttributeToAuditTable(tbname,name);
		}
	}   //end of addAttributesToAuditTables


	/**
	 * Copies a base attribute's metadata into the table's audit table and adds the native column
	 * there. It returns early when the base column is missing natively, when the table has no
	 * audit table, or when the audit column already exists.
	 */
	protected void copyAttributeToAuditTable(String baseObject,String attrName)throws Exception
	{
		// If the column does not exist yet, just abort.
		if (!util.nativeColumnExists(baseObject,attrName)) return;

		// Does table have audit table?  If not, nothing to do.
		String auditTbname=util.selectString("select eaudittbname from maxtable where tablename = '"+baseObject.toUpperCase()+"'");
		if ((auditTbname==null) || (auditTbname.equals(""))) return;

		// Does audit table have the attribute already?  If so, nothing to do.
		if (util.nativeColumnExists(auditTbname,attrName)) return;

		// The primarykeycolseq, classname, autokeyname, domainid and defaultvalue
		// attributes are not copied over from the base attribute.

		int nextColno=util.getMaxColno(auditTbname,false,null)+1;
		String sql=null;
		String sqlA=null;
		String sqlB=null;
		String metaName=null;
		String metaAttr=null;
		String []metaNames={"maxattribute","maxattributecfg"};
		String searchtype=util.selectString("select searchtype from maxattribute where objectname = '"+baseObject.toUpperCase()+"' and attributename = '"+attrName.toUpperCase()+"'");
		// On platform 2, TEXT search type is replaced with WILDCARD for the audit copy.
		if ((util.dbIn==2) && (searchtype.equals("TEXT"))) searchtype="WILDCARD";  // required by sql server
		// COALESCE makes an attribute without a sameas source point at itself. Example: ASSET.X
		// with no sameasobject gives sameasObject ASSET and sameasAttribute X.
		String sameasObject=util.selectString("select COALESCE(sameasobject, objectname) from maxattribute "+
															" where objectname = '"+baseObject.toUpperCase()+"' and attributename = '"+
															attrName.toUpperCase()+"'");
		String sameasAttribute=util.selectString("select COALESCE(sameasattribute, attributename) from maxattribute "+
															" where objectname = '"+baseObject.toUpperCase()+"' and attributename = '"+
															attrName.toUpperCase()+"'");

		// One insert...select is built per metadata table. It copies the base row column by
		// column, overriding identity, numbering, naming, sameas, flag and search type values. The
		// cfg copy also sets changed to 'N'.
		for (int zz=0; zz<metaNames.length; zz++)
		{
			metaName=metaNames[zz];
			sqlA="insert into "+metaName+" (objectname, attributename ";
			sqlB=" select '"+auditTbname.toUpperCase()+"','"+attrName.toUpperCase()+"'";

			if (metaName.equals("maxattributecfg"))
			{
				sqlA +=",changed";   // the audit metadata is inserted as unchanged.
				sqlB +=",'N'";
			}

			for (int yy=0; yy<util.attrAttrs.length; yy++)   // START OF FOR STMT TO BUILD ATTRS TO COPY.
			{
				metaAttr=util.attrAttrs[yy].toLowerCase();
				if (metaAttr.equals("primarykeycolseq")) continue;
				if (metaAttr.equals("classname")) continue;
				if (metaAttr.equals("autokeyname")) continue;
				if (metaAttr.equals("domainid")) continue;
				if (metaAttr.equals("defaultvalue")) continue;

				sqlA +=","+metaAttr;
				if (metaAttr.equals("maxattributeid"))
				{
					// Sequence syntax depends on the output platform code dbOut, not dbIn: 3 uses
					// "nextval for seq", and all others use "seq.nextval".
					if (util.dbOut!=3)
					{
						if (metaName.equals("maxattributecfg")) sqlB +=",maxattributecfgseq.nextval";
						else sqlB +=",maxattributeseq.nextval";
					}
					else
					{
						if (metaName.equals("maxattributecfg")) sqlB +=",nextval for maxattributecfgseq";
						else sqlB +=",nextval for maxattributeseq";
					}
				}
				else if (metaAttr.equals("attributeno")) sqlB +=","+nextColno;
				else if (metaAttr.equals("entityname")) sqlB +=",'"+auditTbname.toUpperCase()+"'";
				else if (metaAttr.equals("columnname")) sqlB +=",'"+attrName.toUpperCase()+"'";
				else if (metaAttr.equals("sameasobject")) sqlB +=",'"+sameasObject+"'";   // If sameas blank, the base object.
				else if (metaAttr.equals("sameasattribute")) sqlB +=",'"+sameasAttribute+"'";   // If sameas blank, same attr as base object.
				else if (metaAttr.equals("required") || metaAttr.equals("isldowner") || metaAttr.equals("esigenabled")
							|| metaAttr.equals("eauditenabled") || metaAttr.equals("mlsupported") || metaAttr.equals("mlinuse")
							|| metaAttr.equals("canautonum") || metaAttr.equals("userdefined") || metaAttr.equals("localizable"))
				{
					// These flags are forced to sNo so the audit attribute is never required,
					// user-defined, audited, multilanguage or auto-numbered, whatever the base
					// attribute says.
					sqlB +=","+sNo;
				}
				else if (metaAttr.equals("searchtype")) sqlB +=",'"+searchtype+"'";
				else sqlB +=","+metaAttr;
			}  // END OF FOR STMT TO BUILD ATTRS TO COPY.

			sqlA +=")";   // END OF SQL INSERT STMT.

			sqlB +=" from "+metaName+" where objectname = '"+baseObject.toUpperCase()+"' and attributename = '"+attrName.toUpperCase()+"'";

			sql=sqlA+sqlB;
			// convert concat operator for sqlsvr.
			if (util.dbOut==2) sql=CommonShell.reformatForSqlsvr(con,sql);
			executeSql(sql);

			// The native audit column is added only after the cfg insert, because it is built from
			// the audit table's metadata, which has just been inserted.
			if (metaName.equals("maxattributecfg"))
			{
				TreeMap coltree=util.getAttributeMeta(auditTbname.toUpperCase(),false,true,false,false,false,null);
	         	TreeMap temp=(TreeMap)coltree.get("$MAXATTRIBUTES");

	 			System.out.println("1");

	          HashMap colInfo=(HashMap)temp.get(attrName.toUpperCase());
	          System.out.println("2 "+attrName.toUpperCase()+" "+colInfo);

	         	sql="alter table "+auditTbname.toLowerCase()+" add ";
	         	sql +=util.buildColumnLine(colInfo,false,false);

				executeSql(sql);

			}

		}

		executeSql("commit");
	}   //end of copyAttributeToAuditTable



	/**
	 * Hook for subclass-specific work; the base version does nothing.
	 */
	protected void process() throws Exception
	{
		// Overridden in subclasses with patch-specific processing.
	}   //end of process


	protected void newIndexes() throws Exception
	{
		if (newIndexArray==null) return;

		String [][]values=null;
		String [] tbname=null;
		String [] startWith=null;
		String [] colNames=null;
		ArrayList sqlList=new ArrayList();

		for (int xx=0; xx<newIndexArray.length; xx++)
		{
			values=newIndexArray[xx];
			tbname=values[0];
			startWith=values[1];
			colNames=values[2];

			// The list is reset per entry, so if addIndex fails its message is logged, an empty
			// list is executed as a no-op, and the remaining indexes are still attempted.
			sqlList=new ArrayList();

			try
			{
				sqlList=util.addIndex(tbname[0],colNames,startWith[0],false,null);
			}
			catch (Exception e)
			{
				if (out!=null) {out.println(e.getMessage());}
			}

			executeSql(sqlList);
		}
	}   //end of newIndexes


	/**
	 * Same flow as newIndexes, with the unique flag passed to addIndex.
	 */
	protected void newUniqueIndexes() throws Exception
	{
		if (newUniqueIndexArray==null) return;

		String [][]values=null;
		String [] tbname=null;
		String [] startWith=null;
		String [] colNames=null;
		ArrayList sqlList=new ArrayList();

		for (int xx=0; xx<newUniqueIndexArray.length; xx++)
		{
			values=newUniqueIndexArray[xx];
			tbname=values[0];
			startWith=values[1];
			colNames=values[2];

			sqlList=new ArrayList();

			try
			{
				sqlList=util.addIndex(tbname[0],colNames,startWith[0],true,null);
			}
			catch (Exception e)
			{
				if (out!=null) {out.println(e.getMessage());}
			}

			executeSql(sqlList);
		}
	}   //end of newUniqueIndexes


	// This retrieves the position and subposition of the row after which the new row is to appear.
	public String []menuGetPositionAndSub(String menutype,String moduleapp,String elementtype,String keyvalue)throws Exception
	{
		// Returns {"",""} when no menu row matches. Only the first matching row is read, and
		// either value may be null if the column is null.
		String []foundPos=new String[] {"",""};

		Statement s=null;
		String sql="select position, subposition from maxmenu where menutype = '"+menutype.toUpperCase()+"' "+
			"and moduleapp = '"+moduleapp.toUpperCase()+"' and elementtype = '"+elementtype.toUpperCase()+
			"' and keyvalue = '"+keyvalue.toUpperCase()+"'";

		try
		{
			s = con.createStatement();
			ResultSet rs = s.executeQuery(sql);
			if (rs.next())
			{
				foundPos[0]=rs.getString(1);
				foundPos[1]=rs.getString(2);
			}

		}
		finally
		{
			if (s!=null) s.close();
		}
		return foundPos;
	} //end of menuGetPositionAndSub


	/**
	 * Returns the given position if it is free, or else the first free position above it. Example:
	 * positions 5 and 6 taken and position "5" passed in, so the method returns "7". The position
	 * must parse as an int.
	 */
	public String menuGetNextPosition(String menutype,String moduleapp,String position)throws Exception
		{
			int posInt=(new Integer(position)).intValue();
			String sqlfrag="select 1 from maxmenu where menutype = '"+menutype.toUpperCase()+"' and moduleapp = '"+moduleapp.toUpperCase()+"' and position = ";
			if (util.rowFound(sqlfrag+posInt) == false) return position;
			do
			{
				posInt +=1;
			}
			while (util.rowFound(sqlfrag+posInt) == true);
			return (new Integer(posInt)).toString();
		} //end of menuGetNextPosition


	/**
	 * Same search as menuGetNextPosition, applied to subpositions within one position. The
	 * position is concatenated unquoted, so it must be numeric text.
	 */
	public String menuGetNextSubposition(String menutype,String moduleapp,String position,String subposition)throws Exception
		{
			int subInt=(new Integer(subposition)).intValue();
			String sqlfrag="select 1 from maxmenu where menutype = '"+menutype.toUpperCase()+"' and moduleapp = '"+moduleapp.toUpperCase()+
						"' and position = "+position+" and subposition = ";
			if (util.rowFound(sqlfrag+subInt) == false) return subposition;

			do
			{
				subInt +=1;
			}
			while (util.rowFound(sqlfrag+subInt) == true);
			return (new Integer(subInt)).toString();
		} //end of menuGetNextSubposition


	// Position and subposition must be provided.
	public void menuAddRow(String menutype,String moduleapp,String elementtype,String keyvalue,
								String position,String subposition,String tabdisplay)throws Exception
		{
			// Null or empty key and tab values become the SQL literal null; others are uppercased
			// and quoted. Position and subposition are inserted unquoted.
			keyvalue = ((keyvalue==null) || (keyvalue.equals(""))) ? "null" : "'"+keyvalue.toUpperCase()+"'";
			tabdisplay = ((tabdisplay==null) || (tabdisplay.equals(""))) ? "null" : "'"+tabdisplay.toUpperCase()+"'";

			// Sequence syntax follows dbIn here, while copyAttributeToAuditTable chooses by dbOut.
			String nextval=(dbIn!=3) ? "maxmenuseq.nextval" : "nextval for maxmenuseq";
			String sql="insert into maxmenu (menutype, moduleapp, elementtype, keyvalue, position, subposition,  tabdisplay, maxmenuid, visible) "+
						"values ('"+menutype.toUpperCase()+"','"+moduleapp.toUpperCase()+"','"+elementtype.toUpperCase()+"',"+keyvalue+","+position+","+
						subposition+","+tabdisplay+", "+nextval+", "+sYes+")";

			// convert || for sqlsvr.
			if (util.dbOut==2) sql=CommonShell.reformatForSqlsvr(con,sql);
			executeSql(sql);
		} // end of menuAddRow


	public String menuAddOptionAfterExistingRow(String menutype,String app,String optionToFind,String newOption,String tabdisplay)throws Exception
	{
		// The element type stored for options is read from the synonym domain row marked as
		// default for OPTION, rather than being written into the code.
		String optionConstant=util.selectString("select value from synonymdomain where domainid = 'ELEMENTTYPE' and maxvalue = 'OPTION' and defaults = "+sYes);
		String []foundPos=menuGetPositionAndSub(menutype,app,optionConstant,optionToFind);

		String newPos=null;

		// When the option is found, the new row takes the first free position at or after the
		// found one. Since the found position is taken, the result is always higher than it.
		if ((foundPos[0]!=null) && (!foundPos[0].equals("")))
		{
			newPos=menuGetNextPosition(menutype,app,foundPos[0]);
		}
		else   // In this case, put the new menuoption at the bottom of the top-level menu.
		{
			// When the option is not found, the new row goes one past the highest position in this
			// menu and application.
			newPos=util.selectString("select max(position) + 1 from maxmenu where menutype = '"+menutype.toUpperCase()+"' and moduleapp = '"+app.toUpperCase()+"'");
		}

		// The new option is always added at subposition "0"; the chosen position is returned so
		// callers can add rows under it.
		menuAddRow(menutype,app,optionConstant,newOption,newPos,"0",tabdisplay);
		return newPos;
	}  //end of menuAddOptionAfterExistingRow


	/**
	 * Rebuilds one persistent, non-view object's native table through ConfigDB, restore and drop.
	 * The method returns when the object is null, has no persistent table, or has no native table.
	 */
	public void rebuildTable(String objectname)throws Exception
	{
		if (objectname==null) return;
		objectname=objectname.toUpperCase();

		// If there is no persistent table behind the object, there is nothing to rebuild.
		String tbname=util.selectString("select entityname from maxobjectcfg where objectname = '"+objectname+
										"' and isview = 0 and persistent = 1");
		if ((tbname==null) || (tbname.equals(""))) return;

		if (!util.nativeTableExists(tbname)) return;

		// Refuse to run if other configuration changes or old backup tables are pending.
		if (util.rowFound("select 1 from maxobjectcfg where changed != 'N' and objectname != '"+objectname+"'") ||
			util.rowFound("select 1 from maxobjectcfg where changed not in ('N','M') and objectname = '"+objectname+"'") ||
			(util.rowFound(util.getOldBackupTables(null))))
		{
			// can be null
			String msg=util.selectString("select value from maxmessages where msggroup = 'configure' and msgkey = 'ConfigPendingPrePatch'");
			if (msg==null)
			{
				msg="Database configuration changes are pending.  You must run ConfigDB before proceeding with this patch. (configure#ConfigPendingPrePatch)";
			}

			throw new Exception (msg);
		}

		// The object is marked and committed before views are marked, so ConfigDB sees the table
		// change.
		executeSql("update maxobjectcfg set changed = 'M' where objectname = '"+objectname+"'");
		executeSql("commit");

		// Mark any unchanged views as changed if they depend on this table.
		String sql="select distinct objectname from maxviewcolumncfg vc, maxobjectcfg o where "
							+"vc.tablename = '"+tbname+"' and vc.viewname = o.objectname and o.isview = 1 and o.changed = 'N'";
		String viewObj=null;
		Statement s=null;

		// open the cursor and fetch all rows
		try
		{
			s=util.createStatement();
			ResultSet rs=s.executeQuery(sql);
			while (rs.next())
			{
				// Fetch the objectname
				viewObj=rs.getString(1);
				executeSql("update maxobjectcfg set changed = 'A' where objectname = '"+viewObj.toUpperCase()+"'");
			}
		}
		finally
		{
			if (s!=null) s.close();
		}

		executeSql("commit");

		// The three tools run after the marks are committed, because each tool works from its own
		// setup.
		runConfigRestoreAndDrop();
	}   //end of rebuildTable


	// Lengthens a string attribute and its sameas children through ConfigDB.
	// On failure, ConfigDB is ended and released before the exception is rethrown.
	public void lengthenParentStringAttribute(String objectname,String attributename,int newLen)throws Exception
	{
		instanciateConfigDB();

		try
		{
			// Any failure is shown through ConfigDB's display, which uses the application form for
			// MXApplicationException. The process is then ended with errors and the field cleared,
			// so the next call builds a new ConfigDB.
			lengthenParentStringAttributeSub(objectname,attributename,newLen);
		}
		catch (Exception e)
		{
			if (e instanceof MXApplicationException)
			{
				((CommonShell)configDB).showMXException((MXApplicationException)e);
			}
			else
			{
				((CommonShell)configDB).showMsg(" "+e.getMessage());
			}
			configErrors=true;
			try {configDB.endProcess(configErrors);} catch (Exception e2){/*ignore*/}
			configDB=null;
			throw e;
		}
	} //end of lengthenParentStringAttribute


	public void lengthenParentStringAttributeSub(String objectname,String attributename,int newLen)throws Exception
	{
		String sql=null;
		Statement s=null;
		ResultSet rs=null;
		String tempObjName=null;
		String temp=null;
		int currentLen=0;

		objectname=objectname.toUpperCase();
		attributename=attributename.toUpperCase();

		HashSet objList=new HashSet();

		temp=util.selectString("select maxtype from maxattribute where objectname = '"+objectname+"' and attributename = '"+attributename +"'");
		// Only ALN, UPPER and LOWER attributes are lengthened; other types, lengths already at
		// least newLen, and sameas children are reported to the log and skipped. The lookup
		// assumes the attribute exists.
		if (!(temp.equals("ALN")) && (!temp.equals("UPPER")) && !temp.equals("LOWER"))
		{
			out.println ("Cannot lengthen attribute "+objectname+"."+attributename+" because it is not a string.");
			return;
		}
		temp=util.selectString("select length from maxattribute where objectname = '"+objectname+
									"' and attributename = '"+attributename+"'");
		currentLen=(new Integer(temp)).intValue();
		if (currentLen>=newLen)
		{
			out.println ("Attribute "+objectname+"."+attributename+" already has the desired length.");
			return;
		}

		temp=util.selectString("select sameasobject from maxattribute where objectname = '"+objectname+
									"' and attributename = '"+attributename+"'");
		if ((temp!=null) && (!temp.equals("")))
		{
			out.println ("Cannot lengthen attribute "+objectname+"."+attributename+" because it is a sameas child.");
			return;
		}

		// Grab the set of objects that are affected.
		try
		{
			s=con.createStatement();
			sql="select distinct objectname from maxattributecfg "+
							" where persistent = 1 and objectname in "+
								"(select objectname from maxobjectcfg where isview = 0) and "+
							" ( (objectname = '"+objectname+"' and attributename = '"+attributename+"') or "+
							"   (sameasobject = '"+objectname+"' and sameasattribute = '"+attributename+"'))";
			rs=s.executeQuery(sql);
			while (rs.next())
			{
				objList.add(rs.getString(1));
			}
		}
		finally
		{
			if (s!=null) s.close();
		}

		//Alter metadata for primary and sameas table columns.
		sql="update maxattributecfg set changed = 'A', length = "+newLen+
							" where persistent = 1 and objectname in "+
								"(select objectname from maxobjectcfg where isview = 0) and "+
							" ( (objectname = '"+objectname+"' and attributename = '"+attributename+"') or "+
							"   (sameasobject = '"+objectname+"' and sameasattribute = '"+attributename+"'))";
		configDB.doSql(sql);

		// Lengthen the sameas children in views.
		sql="update maxattributecfg set length = "+newLen+
						" where persistent = 1 and objectname in "+
								"(select objectname from maxobjectcfg where isview = 1) and "+
							" sameasobject = '"+objectname+"' and sameasattribute = '"+attributename+"'";
		configDB.doSql(sql);

		// Lengthen the non-persistent sameas children.
		sql="update maxattributecfg set length = "+newLen+
						" where persistent = 0 and "+
							" sameasobject = '"+objectname+"' and sameasattribute = '"+attributename+"'";
		configDB.doSql(sql);
		configDB.doCommit();

		for (Iterator i=objList.iterator(); i.hasNext(); )
		{
			tempObjName=(String)i.next();

			TreeMap cfgObjects=util.getObjectMeta(tempObjName,true,true,false,true,false,false,false);
			HashMap objInfo=(HashMap)cfgObjects.get(tempObjName);
			// ConfigDB alters the native table from the cfg metadata just updated. Example: newLen
			// 50 over a current 30 widens the column to 50.
			configDB.alterTable(objInfo);

			sql="update maxattributecfg set changed = 'N' where objectname = '"+tempObjName+"' and changed != 'N'";
			configDB.doSql(sql);
			configDB.doCommit();
		}

		// Commit the change to non-cfg storage.
		sql="update maxattribute set length = "+newLen+
							" where  "+
							" ( (objectname = '"+objectname+"' and attributename = '"+attributename+"') or "+
							"   (sameasobject = '"+objectname+"' and sameasattribute = '"+attributename+"'))";
		configDB.doSql(sql);
		configDB.doCommit();

	}  //end of lengthenParentStringAttributeSub


	// This method instanciates configdb if it is not already instanciated.
	// Otherwise, the existing configdb is reused.
	protected void instanciateConfigDB() throws Exception
	{
		// Later calls reuse the existing ConfigDB, so one run and one log file cover every
		// lengthening until endProcess.
		if (configDB!=null) return;

		configDB=new ConfigDB();
		HashMap params=new HashMap();
		// The property file name and its directory from getPropDir() are passed as setup
		// parameters; the other two flags are passed with empty values.
		params.put("-f","maximo.properties");
		params.put("-k",getPropDir());
		params.put("-l","");
		params.put("-e","");

		configDB.setup(params);
		String msg="For details of patch "+scriptFileName+", see logfile : "+configDB.getOutfile().getName();   // show config log file name
		if (testMode) System.err.println(msg);
		out.println(msg);
	}  // end of instanciateConfigDB


	// Runs ConfigDB, then RestoreFromBackup, then DropBackup.
	public void runConfigRestoreAndDrop()throws Exception
	{
		// This local variable shadows the configDB field, so this full run never touches or ends
		// the ConfigDB held for lengthening.
		ConfigDB configDB=null;
		RestoreFromBackup restoreFromBackup=null;
		DropBackup dropBackup=null;

		// The error flag is shared by all three tools and passed to each endProcess. A failure is
		// rethrown after its tool is ended, so the later tools do not run.
		boolean errors=false;

		// CONFIGDB
		try
		{
			configDB=new ConfigDB();
			HashMap params=new HashMap();
			params.put("-f","maximo.properties");
			params.put("-k",getPropDir());
			params.put("-l","");
			params.put("-e","");

			configDB.setup(params);
			String msg="For details of patch "+scriptFileName+", see logfile : "+configDB.getOutfile().getName();   // show config log file name
			if (testMode) System.err.println(msg);
			out.println(msg);
			configDB.process();
		}
		catch (Exception e)
		{
			if (e instanceof MXApplicationException)
			{
				((CommonShell)configDB).showMXException((MXApplicationException)e);
			}
			else
			{
				((CommonShell)configDB).showMsg(" "+e.getMessage());
			}

			errors=true;
			throw e;
		}
		finally
		{
			// endProcess runs in finally whether process succeeded or not; any exception it throws
			// is discarded so the original outcome stands.
			try {configDB.endProcess(errors);} catch (Exception e2){/*ignore*/}
		}

		// RESTOREFROMBACKUP
		try
		{
			restoreFromBackup=new RestoreFromBackup();
			HashMap params=new HashMap();
			params.put("-f","maximo.properties");
			params.put("-k",getPropDir());
			params.put("-l","");
			params.put("-e","");

			restoreFromBackup.setup(params);
			String msg="For details of patch "+scriptFileName+", also see logfile : "+restoreFromBackup.getOutfile().getName();   // show log file name
			if (testMode) System.err.println(msg);
			out.println(msg);
			restoreFromBackup.process();
		}
		catch (Exception e)
		{
			if (e instanceof MXApplicationException)
			{
				((CommonShell)restoreFromBackup).showMXException((MXApplicationException)e);
			}
			else
			{
				((CommonShell)restoreFromBackup).showMsg(" "+e.getMessage());
			}

			errors=true;
			throw e;
		}
		finally
		{
			try {restoreFromBackup.endProcess(errors);} catch (Exception e2){/*ignore*/}
		}

		// DROPBACKUP
		try
		{
			dropBackup=new DropBackup();
			HashMap params=new HashMap();
			params.put("-f","maximo.properties");
			params.put("-k",getPropDir());
			params.put("-l","");
			params.put("-e","");

			dropBackup.setup(params);
			String msg="For details of patch "+scriptFileName+", also see logfile : "+dropBackup.getOutfile().getName();   // show log file name
			if (testMode) System.err.println(msg);
			out.println(msg);
			dropBackup.process();
		}
		catch (Exception e)
		{
			if (e instanceof MXApplicationException)
			{
				((CommonShell)dropBackup).showMXException((MXApplicationException)e);
			}
			else
			{
				((CommonShell)dropBackup).showMsg(" "+e.getMessage());
			}

			errors=true;
			throw e;
		}
		finally
		{
			try {dropBackup.endProcess(errors);} catch (Exception e2){/*ignore*/}
		}
	}   //end of runConfigRestoreAndDrop


	/**
	 * Cached result of getPropDir(); a null result is not cached, so the lookup repeats when the
	 * file is not found.
	 */
	private String propDir=null;   // initially null, but reset later to a string.

	protected String getPropDir()throws Exception
	{
		if (propDir!=null) return propDir;

		// Locate the directory of maximo.properties on the classpath.
		String tempDir=null;  // initially null but then a string.
		try
		{
			// Finds the property file on the classpath. "%20" in the URL path is turned back into
			// spaces, and the file name plus the separator before it are cut off. Example: a path
			// ending ".../conf/" followed by the file name yields ".../conf".
			URL u=getClass().getResource("/maximo.properties");

			if (u != null)
			{
				tempDir=u.getPath();
			}

			if (tempDir != null)
			{
				tempDir= tempDir.replaceAll("%20"," ");

				int ind = tempDir.lastIndexOf("maximo.properties");
				if (ind > 0)
				{
					// Strip the file name and the separator before it.
					tempDir = tempDir.substring(0, ind - 1);
				}
			}
		}
		catch (Exception e) { throw e; }

		propDir = tempDir;  // can be null
		return propDir;
	}  //end of getPropDir


	protected void runScriptFile() throws Exception
	{
		String productDir=null;
		String rootDir=null;

		InputStream fileStrm= null;
		String fileName=null;

		try
		{
			// The product directory is the second segment of the class name. Example:
			// "psdi.script.X" has dots at 4 and 11, so substring(5,11) gives "script".
			String className=getClass().getName();

			int firstDotIndex = className.indexOf(".");
			int secondDotIndex = 0;
			if (firstDotIndex > -1) secondDotIndex=className.indexOf(".",firstDotIndex+1);

			productDir=className.substring(firstDotIndex+1, secondDotIndex);

			String fileExtension=".ora";
			if (dbIn==2) fileExtension=".sqs";
			else if (dbIn==3) fileExtension=".db2";

			fileName=scriptFileName+fileExtension;

			// The script is looked up under the class-root directory, in en/<product>/. "%20" is
			// turned back into spaces. A path such as "/C:/app/" has ':' at index 2, so the
			// leading slash is dropped to give "C:/app/".
			URL u=getClass().getResource("/");

			if (u != null)
			{
				String s=u.getFile();
				s= s.replaceAll("%20"," ");
				if ((s != null) && (s.length() > 1))
				{
					// The leading "/" of the class-root URL path is dropped when a drive letter follows it.
					rootDir = (s.indexOf(":")==2) ? s.substring(1) : s;   // drop the leading "/".
				}
			}

			String scriptDir=rootDir+File.separator+"en"+File.separator+productDir;  // no dbtype dir.

			if (new File(scriptDir+File.separator+fileName).exists()) fileStrm= new FileInputStream(scriptDir+File.separator+fileName);

			// When no platform-specific file exists, the generic ".sql" file is opened; if that is
			// missing too, FileInputStream throws FileNotFoundException.
			if (fileStrm == null)
			{
				// Now check whether there is a file with .sql extension.
				fileName=scriptFileName+".sql";
				fileStrm=null;
				fileStrm=new FileInputStream(scriptDir+File.separator+fileName);

				if (fileStrm == null)
				{
					throw new Exception("File "+scriptDir+File.separator+fileName+" not found.");
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}

		String sql="";
		try
		{
			ScriptReader reader = new ScriptReader(new InputStreamReader(fileStrm));
			boolean keepReading=true;

			if (testMode)
			{
				System.err.println("              Reading script file :  "+fileName);
				System.err.println("\t-------------------------------------------------------------------");
			}
			// ScriptReader returns one statement per call and null at the end. On platform 2, each
			// statement is reformatted for SQL Server before it runs.
			while (keepReading)   // START WHILE STMT.
			{
				sql=reader.getNextSql();

				if (sql==null) keepReading=false;
				else
				{
					if (util.dbOut==2) sql=CommonShell.reformatForSqlsvr(con,sql);
					executeSql(sql);
				}
			}  // END OF WHILE STMT.
		}
		catch (SQLException e)
		{
			try
			{
				if (con!=null) con.rollback();
			}
			catch (Exception e2){/* ignore. */}
			Object []params={new Integer(e.getErrorCode()).toString()};
			throw new MXSystemException("system", "sql",	params, e);
		}
		catch (Exception e)
		{
			try
			{
				if (con!=null) con.rollback();
			}
			catch (Exception e2){/* ignore. */}
			throw new Exception("Exception for "+sql);
		}
	} //end of runScriptFile


	// Rewrites an insert into certain metadata tables so that it only inserts when the row does not exist yet.
	protected String addNotExists(String insql) throws Exception
	{
		// Rewrites a plain insert into one of the listed metadata tables so that it inserts only
		// when the key row is absent. Other statements, and statements that already contain "where
		// not exists", are returned unchanged.
		String sql=insql.trim();
		if ((!(sql.toLowerCase().startsWith("insert into maxtables"))) &&
			(!(sql.toLowerCase().startsWith("insert into maxtables2"))) &&
			(!(sql.toLowerCase().startsWith("insert into maxtablescfg"))) &&
			(!(sql.toLowerCase().startsWith("insert into maxsyscolumns"))) &&
			(!(sql.toLowerCase().startsWith("insert into maxsyscolumns2"))) &&
			(!(sql.toLowerCase().startsWith("insert into maxsyscolscfg"))) &&
			(!(sql.toLowerCase().startsWith("insert into maxsysindexes"))) &&
			(!(sql.toLowerCase().startsWith("insert into maxsyskeys"))) &&
			(!(sql.toLowerCase().startsWith("insert into maxdomain"))) &&
			(!(sql.toLowerCase().startsWith("insert into valuelistdomain"))) &&
			(!(sql.toLowerCase().startsWith("insert into valuelist "))) &&
			(!(sql.toLowerCase().startsWith("insert into sigoption"))) &&
			(!(sql.toLowerCase().startsWith("insert into maxuserauth"))))
		{
			return insql;
		}

		// If the statement already has an existence check built in then return as a passthru.
		if (sql.toLowerCase().indexOf("where not exists")>0)
		{
			return insql; // this is statement that checks for existence
		}

		// For valuelistdomain, only the exact standard column list is rewritten, because the key
		// is read by position from the values.
		if (sql.toLowerCase().startsWith("insert into valuelistdomain"))
		{
			if (!(sql.toLowerCase().startsWith("insert into valuelistdomain (domainid, vltype, changed, maxtype, length, scale) values (")))
			{
				return insql;
			}
		}

		int ind=-1;
		// maxuserauth and maxdomain inserts are split at "select", and all others at "values (".
		// No match, or a match at the start, returns the statement unchanged.
		if ((sql.toLowerCase().startsWith("insert into maxuserauth")) ||
			(sql.toLowerCase().startsWith("insert into maxdomain")))
		{
			ind=sql.toLowerCase().indexOf("select");
		}
		else
		{
			ind=sql.toLowerCase().indexOf("values (");
		}
		
		if (ind<=0) return insql; // something hokey with the syntax

		String temp1=null;
		String temp2=null;
		String newSql=null;
		String metaTbname=null;

		if ((!(sql.toLowerCase().startsWith("insert into maxuserauth"))) &&
			(!(sql.toLowerCase().startsWith("insert into maxdomain"))))
		{
			// Example: "insert into maxsysindexes (name, tbname) values ('IX1','ASSET')" becomes
			// "insert into maxsysindexes (name, tbname) select 'IX1','ASSET' from dummy_table
			// where not exists (select * from maxsysindexes where name = 'IX1')".
			temp1=sql.substring(0,ind-1); // e.g. insert into maxsysindexes
			temp2=sql.substring(ind+8).trim();
			temp2=temp2.substring(0,temp2.lastIndexOf(")")-0); //   'USER1','USER3','USER5','MAXADMIN')
			newSql=temp1+" select "+temp2+" from dummy_table where not exists (select * from ";
			// The table name runs from index 12, just past "insert into ", to the next space.
			metaTbname=temp1.substring(12,temp1.indexOf(" ",13));
		}
		else
		{
			temp2=sql.substring(ind+6).trim(); // e.g.   '000','PM01','LT','transport')
			if (sql.toLowerCase().startsWith("insert into maxuserauth"))
			{
				// maxuserauth appends a where clause after the whole select, while maxdomain
				// appends with "and", so the maxdomain select must already have its own where
				// clause.
				newSql=sql+" where not exists (select * from ";
				metaTbname="maxuserauth";
			}
			else
			{
				newSql=sql+" and not exists (select * from ";
				metaTbname="maxdomain";
			}
		}

		if ((!metaTbname.toLowerCase().equals("maxtables")) &&
			(!metaTbname.toLowerCase().equals("maxtables2")) &&
			(!metaTbname.toLowerCase().equals("maxtablescfg")) &&
			(!metaTbname.toLowerCase().equals("maxsyscolumns")) &&
			(!metaTbname.toLowerCase().equals("maxsyscolumns2")) &&
			(!metaTbname.toLowerCase().equals("maxsyscolscfg")))
		{
			if (metaTbname.toLowerCase().equals("maxsysindexes"))
			{
				newSql +=metaTbname+" where name = '";
			}
			else if (metaTbname.toLowerCase().equals("maxsyskeys"))
			{
				newSql +=metaTbname+" where ixname = '";
			}
			else if ((metaTbname.toLowerCase().equals("sigoption")) || (metaTbname.toLowerCase().equals("maxuserauth")))
			{
				newSql +=metaTbname+" where app = '";
			}
			else if ((metaTbname.toLowerCase().equals("maxdomain")) || (metaTbname.toLowerCase().equals("valuelistdomain")))
			{
				newSql +=metaTbname+" where domainid = '";
			}
			else if (metaTbname.toLowerCase().equals("valuelist"))
			{
				newSql +=metaTbname+" where listname = '";
			}
		}
		else
		{
			newSql +=metaTbname+" where tbname = '";
		}

		int keycol1EndQuote=0;
		String keycol1=null;
		// For maxtables and maxtablescfg the key is the second value. Example: values
		// ('X','ASSET',...) gives comma1 3 and the "'," at 10, so substring(5,10) is "ASSET". The
		// trailing space in "maxtables " sends maxtables2 to the first-value path.
		if ((sql.toLowerCase().startsWith("insert into maxtables ")) ||
			(sql.toLowerCase().startsWith("insert into maxtablescfg")))
		{
			int comma1=temp2.indexOf(",");
			keycol1EndQuote=temp2.indexOf("',",comma1);  // need to use comma thing because tbname may start or end with '.
			keycol1=temp2.substring(comma1+2,keycol1EndQuote);
		}
		else
		{
			// For every other table the key is the first quoted literal: the search starts at
			// index 1, skipping the opening quote, and stops at the closing one.
			keycol1EndQuote=temp2.indexOf("'",1);
			keycol1=temp2.substring(1,keycol1EndQuote);
		}

		newSql +=keycol1+"'";

		int col2StartQuote=0;
		int col2EndQuote=0;
		String col2name=null;

		if ((metaTbname.toLowerCase().equals("maxsyscolumns")) ||
			(metaTbname.toLowerCase().equals("maxsyscolumns2")) ||
			(metaTbname.toLowerCase().equals("maxsyscolscfg")) ||
			(metaTbname.toLowerCase().equals("sigoption")) ||
			(metaTbname.toLowerCase().equals("maxsyskeys")) ||
			(metaTbname.toLowerCase().equals("maxuserauth")) ||
			(metaTbname.toLowerCase().equals("valuelist")))
		{
			// The second key is the next quoted literal after the first key. Tables with a
			// two-part key compare it against their own column name.
			col2StartQuote=temp2.indexOf("'",keycol1EndQuote+1);
			col2EndQuote=temp2.indexOf("'",col2StartQuote+1);
			col2name=temp2.substring(col2StartQuote+1,col2EndQuote);

			if ((metaTbname.toLowerCase().equals("sigoption")) || (metaTbname.toLowerCase().equals("maxuserauth")))
			{
				newSql +=" and optionname = '"+col2name+"'";
			}
			else if (metaTbname.toLowerCase().equals("maxsyskeys"))
			{
				newSql +=" and colname = '"+col2name+"'";
			}
			else if (metaTbname.toLowerCase().equals("valuelist"))
			{
				newSql +=" and value = '"+col2name+"'";
			}
			else
			{
				newSql +=" and name = '"+col2name+"'";
			}
		}

		// For Maxuserauth, match the group name.
		// For simplicity, do not include other userauth columns.
		if (metaTbname.toLowerCase().equals("maxuserauth"))
		{
			// The maxuserauth check refers to maxgroups.grpname, so the original select must have
			// maxgroups in scope.
			newSql +=" and name = maxgroups.grpname";
		}
		else if (metaTbname.toLowerCase().equals("valuelist"))
		{
			// For valuelist, the third value is taken raw up to the next comma. The literal null
			// becomes "is null"; anything else is compared as written, quotes included.
			int col3Start=col2EndQuote+2;
			int col3End=temp2.indexOf(",",col3Start+1);
			String col3name=temp2.substring(col3Start,col3End);
			if (col3name.equals("null"))
			{
				newSql +=" and maxvalue is null";
			}
			else
			{
				newSql +=" and maxvalue = "+col3name;
			}
		}

		newSql +=")";

		return newSql;
	}  //end of addNotExists


	/**
	 * Runs each element in list order and stops at the first failure; an empty list does nothing.
	 */
	protected void executeSql(AbstractList list) throws Exception
	{

		if (list.isEmpty()) return;

		String sql;

		for (int xx=0; xx<list.size(); xx++)
		{
			sql=(String)list.get(xx);
			executeSql(sql);
		}
	}   // end of executeSql


	protected void executeSql(String sql) throws Exception
	{

		// Null, empty and literal "null" statements are skipped, which lets builders return
		// placeholders without the callers having to check.
		if ((sql == null) || (sql.equals("")) || (sql.trim().equalsIgnoreCase("null"))) return;

		if (testMode) System.err.println("Executing statement  : "+sql);

		if (out!=null)
		{
			// Oracle statements end with ";", others with "go" on its own line.
			if (dbIn==1) out.println(sql+"\r\n;");
			else out.println(sql+"\r\ngo");
		}


		Statement s=null;

		try
		{
			sql=sql.trim();

			// "commit" in any case goes to Connection.commit rather than being executed as SQL, so
			// it works on every platform.
			if (sql.equalsIgnoreCase("COMMIT")) con.commit();
			else
			{
				s = con.createStatement();
				s.execute(sql);
			}
		}
		catch(SQLException e)
		{
			// For sqlsvr, a failed commit is ignored when no transaction is open.
			if (dbIn==2 && sql.equalsIgnoreCase("COMMIT"))
			{
				Statement s2 = null;
				ResultSet rs2=null;
				try
				{
					int count=0;
					s2 = con.createStatement();
					rs2= s2.executeQuery("select @@TRANCOUNT from dummy_table");
					if (rs2.next())
					{
						count=rs2.getInt(1);
					}
					if (count>0) throw e;
				}
				catch (Exception e2)
				{
					throw e;
				}
				finally
				{
					if (rs2!=null) rs2.close();
					if (s2!=null) s2.close();
				}
			}
			else
			{
				throw e;
			}
		}
		finally
		{
			if (s!=null) s.close();
		}

		if (testMode) System.err.println("Successful ");
	}   // end of executeSql

	String getNextSql()throws Exception
	{
		 String sql = null;
		 return sql;
			 
	}
		
	 

}   //end of class
