/*
 * Supplies the category filters for the script solution table. The single shared instance
 * registers one static filter entry per category value in its constructor, and each entry matches
 * the category column of SCRIPT_VIEW_UI_TEMPLATE with like. getCheckBoxFiltersForCategory builds
 * one check box per category under those same keys, so a ticked box's key finds its entry. Each
 * box has a label localized for the caller's locale, and free-text search runs on the solution
 * search key column.
 */
package vrts.cm.scripting.table.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vrts.cm.data.filter.Filter;
import vrts.cm.data.filter.ObjectFilter;
import vrts.cm.scripting.table.metadata.ScriptSolutionMeta;
import vrts.cm.scripting.util.I18NUtils;

public class ScriptSolutionFilter extends ObjectFilter {

	public static final String SYSTEM_FILTER = "system";
	public static final String STORAGE_FILTER = "storage";
	public static final String BACKUP_FILTER = "backup";
	public static final String HA_DR_FILTER = "HA/DR";
	public static final String UNKNOWN_FILTER = "unknown";

	/**
	 * Created lazily on the first getInstance call and then shared by all callers.
	 */
	private static ScriptSolutionFilter instance = null;

	public static ScriptSolutionFilter getInstance() {
		if (instance == null)
			instance = new ScriptSolutionFilter();
		return instance;
	}
	
	// Each entry is "<table>.<column>_@_<value>_@_like"
	private ScriptSolutionFilter() {
		// For SYSTEM_FILTER the entry becomes SCRIPT_VIEW_UI_TEMPLATE.<category
		// column>_@_system_@_like. The table literal repeats ScriptSolutionMeta's tableName, so
		// the two must change together.
		m_staticFilterMap.put(
				SYSTEM_FILTER,
				"SCRIPT_VIEW_UI_TEMPLATE"
						+ "."
						+ ScriptSolutionMeta.CATEGORY_FIELD.getColumnName()
						+ "_@_" + SYSTEM_FILTER
						+ "_@_"
						+ "like"
		);
		m_staticFilterMap.put(
				STORAGE_FILTER,
				"SCRIPT_VIEW_UI_TEMPLATE"
						+ "."
						+ ScriptSolutionMeta.CATEGORY_FIELD.getColumnName()
						+ "_@_" + STORAGE_FILTER
						+ "_@_"
						+ "like"
		);
		m_staticFilterMap.put(
				BACKUP_FILTER,
				"SCRIPT_VIEW_UI_TEMPLATE"
						+ "."
						+ ScriptSolutionMeta.CATEGORY_FIELD.getColumnName()
						+ "_@_" + BACKUP_FILTER
						+ "_@_"
						+ "like"
		);
		// The HA/DR value keeps its slash unchanged inside the entry string.
		m_staticFilterMap.put(
				HA_DR_FILTER,
				"SCRIPT_VIEW_UI_TEMPLATE"
						+ "."
						+ ScriptSolutionMeta.CATEGORY_FIELD.getColumnName()
						+ "_@_" + HA_DR_FILTER
						+ "_@_"
						+ "like"
		);
		m_staticFilterMap.put(
				UNKNOWN_FILTER,
				"SCRIPT_VIEW_UI_TEMPLATE"
						+ "."
						+ ScriptSolutionMeta.CATEGORY_FIELD.getColumnName()
						+ "_@_" + UNKNOWN_FILTER
						+ "_@_"
						+ "like"
		);	
	}

	/**
	 * Returns a new list on each call, always in the order system, storage, backup, HA/DR,
	 * unknown. Each Filter gets its map key twice, followed by the text of the matching CAT_
	 * resource key for the given locale.
	 */
	public List<Filter> getCheckBoxFiltersForCategory(Locale locale) {
		ArrayList<Filter> filters = new ArrayList<Filter>();
		
		Filter chkBox1 = new Filter(
				SYSTEM_FILTER,
				SYSTEM_FILTER,
				I18NUtils.getLocalizedString(
						"CAT_SYSTEM",
						locale
				)
		);
		Filter chkBox2 = new Filter(
				STORAGE_FILTER,
				STORAGE_FILTER,
				I18NUtils.getLocalizedString(
						"CAT_STORAGE",
						locale
				)
		);
		Filter chkBox3 = new Filter(
				BACKUP_FILTER,
				BACKUP_FILTER,
				I18NUtils.getLocalizedString(
						"CAT_BACKUP",
						locale
				)
		);		
		Filter chkBox4 = new Filter(
				HA_DR_FILTER,
				HA_DR_FILTER,
				I18NUtils.getLocalizedString(
						"CAT_HA_DR",
						locale
				)
		);
		Filter chkBox5 = new Filter(
				UNKNOWN_FILTER,
				UNKNOWN_FILTER,
				I18NUtils.getLocalizedString(
						"CAT_UNKNOWN",
						locale
				)
		);		
		filters.add(chkBox1);
		filters.add(chkBox2);
		filters.add(chkBox3);
		filters.add(chkBox4);
		filters.add(chkBox5);
		
		return filters;
	}
	
	/**
	 * Free-text search matches the SEARCH_KEY column rather than NAME, although the tooltip below
	 * takes its text from the name field's resource id.
	 */
	protected String getSearchField() {
		return ScriptSolutionMeta.SEARCH_KEY_FIELD.getColumnName();
	}
	
	public String getSearchFieldTooltip(Locale locale) {
		return I18NUtils.getLocalizedString(
				ScriptSolutionMeta.NAME_FIELD.getRbID(),
				locale
		);
	}

}
