/*
 * Checked exception for a failed file deletion. Its message puts the given description between
 * localized text from the backup resource bundle.
 */
package zallalix.backup.exception;

import dbaut.locale.LocaleManager;
import dbaut.resource.DBAResourceBundle;

public class DeleteFileFailedException extends Exception {

	private static final long serialVersionUID = -8317885813584852418L;
	
	private String des = null;
	
	private DBAResourceBundle res = new DBAResourceBundle(
		    "svrmgrproperties.svrmgr.BackupRes",LocaleManager.getLocale());
	
	public DeleteFileFailedException(String des){
		super();
		this.des = des;		
	}
	
	public String getMessage(){
		// The strings use the locale that LocaleManager reported when the exception was built.
		return res.getString("Delete_File")+" "+des+" "
			+res.getString("Failed");
		
	}

}
