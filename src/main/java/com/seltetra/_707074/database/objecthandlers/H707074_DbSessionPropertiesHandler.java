/*
 * Keeps a session's survey properties as one key/value row per property through
 * DbSessionPropertiesHandler, and keeps an in-memory copy as typed beans. insert and update write
 * sixteen keys per bean, and getList rebuilds beans from the stored rows by setting public fields
 * through reflection, then replaces the contents of the in-memory event list. That list feeds a
 * chain of views: an observable wrapper, a filter that combines four matchers with AND, and a list
 * sorted by a progressivo comparator. Each lookup sets one or two matchers under the event list's
 * write lock, takes the first filtered element, and calls clear on the matchers it set before it
 * returns. Both constructors build this chain and then trigger a first load.
 */
package com.seltetra._707074.database.objecthandlers;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.ObservableElementList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.matchers.CompositeMatcherEditor;
import ca.odell.glazedlists.matchers.MatcherEditor;

import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra._707074.database.objects.sessionproperties.H707074_SessionPropertiesCodiceLandfillMatcher;
import com.seltetra._707074.database.objects.sessionproperties.H707074_SessionPropertiesMachineIdMatcher;
import com.seltetra._707074.database.objects.sessionproperties.H707074_SessionPropertiesProgressivoComparator;
import com.seltetra._707074.database.objects.sessionproperties.H707074_SessionPropertiesSessionIdMatcher;
import com.seltetra._707074.database.objects.sessionproperties.H707074_SessionPropertiesStartDateMatcher;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionPropertiesHandler;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.nonspatial.objects.SessionProperties;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.main.application.SeltetraApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Most lookups return the first element of filterList, which keeps the source order, while
 * getLastInserted and getNextProgressivo read the sorted view.
 */
public class H707074_DbSessionPropertiesHandler {
	
	public static final String TABLE_SESSIONPROPERTIES = "sessionsproperties";
	public static final String TABLE_SESSION = "sessions";
	
	public static final long NO_IMPIANTO = -1l;
	
	/**
	 * These strings are the keys written to the property store and are also looked up as field
	 * names by getField in getList, so renaming one stops rows stored under the old key from
	 * loading.
	 */
	public final static String SessionId_NAME = "sessionsid";

	public final static String MachineId_NAME = "machineid";

	public final static String ParentId_NAME = "parentid";
	
	public final static String Cliente_NAME = "cliente";
	
	public final static String Zona_NAME = "zona";
	
	public final static String DenominazioneLandfill_NAME = "denominazionelandfill";

	public final static String Comune_NAME = "comune";
	
	public final static String CodiceLandFill_NAME = "codicelandfill";
	
	public final static String TipologiaGas_NAME = "tipologiagas";
	
	public final static String Strumento_NAME = "strumento";
	
	public final static String StrumentoMatricola_NAME = "strumentomatricola";
	
	public final static String StrumentoTaratura_NAME = "strumentotaratura";

	public final static String Operatore_NAME = "operatore";
	
	public final static String CondizioniTerreno_NAME = "condizioniterreno";
	
	public final static String CondizioniVento_NAME = "condizionivento";
	
	public final static String ReportName_NAME = "reportname";

	public final static String AziendaOperante_NAME = "aziendaoperante";
	
	public final static String Note_NAME = "note";
	
	public final static String Progressivo_Name = "progressivo";

	public final static String Valid_NAME = "valid";
	
	DateTimeFormatter sessionFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
	
	/**
	 * This is the source list for every view below; insert appends to it, getList replaces its
	 * contents, and the lookups take its read-write lock while they change matchers.
	 */
	private EventList<H707074_SessionProperties> eventList = new BasicEventList<H707074_SessionProperties>();

	/**
	 * GlazedLists.beanConnector listens for property-change events through the bean's listener
	 * methods, so a change to an element's property is reported as an update and the filter and
	 * sort look at that element again.
	 */
	ObservableElementList.Connector<H707074_SessionProperties> sessionPropertiesConnector = GlazedLists.beanConnector(H707074_SessionProperties.class);
	/**
	 * Field initializers run before either constructor body, so this wrapper already exists when
	 * the constructors build filterList on top of it.
	 */
	EventList<H707074_SessionProperties> observedEventList = new ObservableElementList<H707074_SessionProperties>(eventList, sessionPropertiesConnector);

	private FilterList<H707074_SessionProperties> filterList;
	/**
	 * The sorted list sits on top of filterList, so it only holds rows that pass whatever matchers
	 * are set at the moment.
	 */
	SortedList<H707074_SessionProperties> sortedEventList;
	
	private CompositeMatcherEditor<H707074_SessionProperties> compositeMatcherEditor;
	/**
	 * The composite editor watches this list, so adding an editor here makes it part of the filter
	 * with no further wiring.
	 */
	private EventList<MatcherEditor<H707074_SessionProperties>> matcherEditorEventList;

	private H707074_SessionPropertiesMachineIdMatcher machineIdMatcher;
	private H707074_SessionPropertiesSessionIdMatcher sessionIdMatcher;
	private H707074_SessionPropertiesCodiceLandfillMatcher codiceLandfillMatcher;
	private H707074_SessionPropertiesStartDateMatcher dateMatcher;
	
	private DbSessionPropertiesHandler dbSessionPropertiesHandler;
	DbSessionHandler dbSessionHandler; 


	/**
	 * Passes the same database to both the properties handler and the session handler, then builds
	 * the chain in dependency order: editor list, composite, filter, sort, and finally the
	 * matchers.
	 */
	public H707074_DbSessionPropertiesHandler(ASeltetraDb db) {
		this.dbSessionPropertiesHandler = new DbSessionPropertiesHandler(db);
		this.dbSessionHandler = new DbSessionHandler(db);
		matcherEditorEventList = new BasicEventList<MatcherEditor<H707074_SessionProperties>>();
		compositeMatcherEditor = new CompositeMatcherEditor<H707074_SessionProperties>(matcherEditorEventList);
		// AND mode means a row stays in filterList only when every registered matcher accepts it.
		compositeMatcherEditor.setMode(CompositeMatcherEditor.AND);
		filterList = new FilterList<H707074_SessionProperties>(observedEventList, compositeMatcherEditor);
		sortedEventList = new SortedList<H707074_SessionProperties>(filterList, new H707074_SessionPropertiesProgressivoComparator());
		machineIdMatcher = new H707074_SessionPropertiesMachineIdMatcher();
		sessionIdMatcher = new H707074_SessionPropertiesSessionIdMatcher();
		codiceLandfillMatcher = new H707074_SessionPropertiesCodiceLandfillMatcher();
		dateMatcher = new H707074_SessionPropertiesStartDateMatcher();
		addMatcherEditor(machineIdMatcher);
		addMatcherEditor(sessionIdMatcher);
		addMatcherEditor(codiceLandfillMatcher);
		addMatcherEditor(dateMatcher);
		// Loads every session (code 0) when the observed list is empty, so the views hold data as
		// soon as construction finishes.
		getEventList();
	}
	
	/**
	 * Does the same as the database constructor, except that both handlers come from their
	 * no-argument constructors.
	 */
	public H707074_DbSessionPropertiesHandler() {
		this.dbSessionPropertiesHandler = new DbSessionPropertiesHandler();
		this.dbSessionHandler = new DbSessionHandler();
		matcherEditorEventList = new BasicEventList<MatcherEditor<H707074_SessionProperties>>();
		compositeMatcherEditor = new CompositeMatcherEditor<H707074_SessionProperties>(matcherEditorEventList);
		compositeMatcherEditor.setMode(CompositeMatcherEditor.AND);
		filterList = new FilterList<H707074_SessionProperties>(observedEventList, compositeMatcherEditor);
		sortedEventList = new SortedList<H707074_SessionProperties>(filterList, new H707074_SessionPropertiesProgressivoComparator());
		machineIdMatcher = new H707074_SessionPropertiesMachineIdMatcher();
		sessionIdMatcher = new H707074_SessionPropertiesSessionIdMatcher();
		codiceLandfillMatcher = new H707074_SessionPropertiesCodiceLandfillMatcher();
		dateMatcher = new H707074_SessionPropertiesStartDateMatcher();
		addMatcherEditor(machineIdMatcher);
		addMatcherEditor(sessionIdMatcher);
		addMatcherEditor(codiceLandfillMatcher);
		addMatcherEditor(dateMatcher);
		getEventList();
	}
	
	/**
	 * Reuses one SessionProperties object for the sixteen rows and changes only its key and value
	 * between insert calls. If one insert throws, the rows already written stay in the store and
	 * the bean is never added to eventList. The method returns true whenever no exception is
	 * thrown.
	 */
	public boolean insert(final H707074_SessionProperties geotech_Sessionproperties, Session session) throws Exception {

		// Session id, machine id, parent id and valid are never written as keys here. Only the
		// sixteen descriptive properties below are stored for the session.
		SessionProperties sessionProperties = new SessionProperties(session);

		sessionProperties.setKey(DenominazioneLandfill_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getDenominazioneLandfill());
		this.dbSessionPropertiesHandler.insert(sessionProperties);

		sessionProperties.setKey(CodiceLandFill_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getCodicelandfill());
		this.dbSessionPropertiesHandler.insert(sessionProperties);

		sessionProperties.setKey(Zona_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getZona());
		this.dbSessionPropertiesHandler.insert(sessionProperties);

		sessionProperties.setKey(Cliente_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getCliente());
		this.dbSessionPropertiesHandler.insert(sessionProperties);
		
		sessionProperties.setKey(Comune_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getComune());
		this.dbSessionPropertiesHandler.insert(sessionProperties);
		
		sessionProperties.setKey(TipologiaGas_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getTipologiaGas());
		this.dbSessionPropertiesHandler.insert(sessionProperties);

		sessionProperties.setKey(Strumento_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getStrumento());
		this.dbSessionPropertiesHandler.insert(sessionProperties);

		sessionProperties.setKey(StrumentoMatricola_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getStrumentoMatricola());
		this.dbSessionPropertiesHandler.insert(sessionProperties);

		sessionProperties.setKey(StrumentoTaratura_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getStrumentoTaratura());
		this.dbSessionPropertiesHandler.insert(sessionProperties);

		sessionProperties.setKey(Operatore_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getOperatore());
		this.dbSessionPropertiesHandler.insert(sessionProperties);

		sessionProperties.setKey(CondizioniTerreno_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getCondizioniTerreno());
		this.dbSessionPropertiesHandler.insert(sessionProperties);

		sessionProperties.setKey(CondizioniVento_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getCondizioniVento());
		this.dbSessionPropertiesHandler.insert(sessionProperties);
		
		sessionProperties.setKey(ReportName_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getReportName());
		this.dbSessionPropertiesHandler.insert(sessionProperties);
		
		sessionProperties.setKey(AziendaOperante_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getAziendaOperante());
		this.dbSessionPropertiesHandler.insert(sessionProperties);
		
		sessionProperties.setKey(Note_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getNote());
		this.dbSessionPropertiesHandler.insert(sessionProperties);

		sessionProperties.setKey(Progressivo_Name);
		sessionProperties.setValue(geotech_Sessionproperties.getProgressivo());
		this.dbSessionPropertiesHandler.insert(sessionProperties);
		
		// Appending the bean makes it show up in the observed, filtered and sorted views straight
		// away, with no reload from the database.
		eventList.add(geotech_Sessionproperties);

		return true;
	}

	/**
	 * Writes the same sixteen keys through updatebyKey in a slightly different order. Unlike
	 * insert, it leaves eventList unchanged.
	 */
	public void update(final H707074_SessionProperties geotech_Sessionproperties, Session session) throws Exception {

		SessionProperties sessionProperties = new SessionProperties(session);
		
		sessionProperties.setKey(Cliente_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getCliente());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);
		
		sessionProperties.setKey(CodiceLandFill_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getCodicelandfill());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);

		sessionProperties.setKey(DenominazioneLandfill_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getDenominazioneLandfill());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);

		sessionProperties.setKey(Zona_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getZona());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);

		sessionProperties.setKey(Comune_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getComune());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);
		
		sessionProperties.setKey(TipologiaGas_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getTipologiaGas());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);

		sessionProperties.setKey(Strumento_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getStrumento());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);

		sessionProperties.setKey(StrumentoMatricola_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getStrumentoMatricola());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);

		sessionProperties.setKey(StrumentoTaratura_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getStrumentoTaratura());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);

		sessionProperties.setKey(Operatore_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getOperatore());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);

		sessionProperties.setKey(CondizioniTerreno_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getCondizioniTerreno());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);

		sessionProperties.setKey(CondizioniVento_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getCondizioniVento());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);
		
		sessionProperties.setKey(ReportName_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getReportName());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);
		
		sessionProperties.setKey(AziendaOperante_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getAziendaOperante());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);
		
		sessionProperties.setKey(Note_NAME);
		sessionProperties.setValue(geotech_Sessionproperties.getNote());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);

		sessionProperties.setKey(Progressivo_Name);
		sessionProperties.setValue(geotech_Sessionproperties.getProgressivo());
		this.dbSessionPropertiesHandler.updatebyKey(sessionProperties);
	}
	
	/**
	 * A code of 0 selects every session, and any other value keeps only sessions whose parent id
	 * equals it. For example, getList(5) skips a session whose parent id is 3. Each selected
	 * session produces one bean, even when it has no property rows, in which case the bean's
	 * fields stay at their defaults.
	 */
	public List<H707074_SessionProperties> getList(long code)throws Exception {

		List<H707074_SessionProperties> inrete_Sessionproperties = new ArrayList<H707074_SessionProperties>();
		// Fetches every session and filters in memory, so the number of property queries equals
		// the number of matching sessions.
		List<Session> sessions = dbSessionHandler.getList();
		
		for(Session session : sessions) {
			if(session.getParentId() == code || code == 0) {
				List<SessionProperties> sessionProperties = this.dbSessionPropertiesHandler.getListBySession(session);

				H707074_SessionProperties inrete_Sessionproperty = new H707074_SessionProperties();

				// each stored key maps onto the public field of the same name
				for (SessionProperties sessionProperty : sessionProperties) {
					// These two setters run once for each property row, so the bean ends up with
					// the ids of the last row read.
					inrete_Sessionproperty.setSessionId(sessionProperty.getSessionId());
					inrete_Sessionproperty.setMachineId(sessionProperty.getMachineid());
					
					// getField finds only public fields. A stored key with no matching field
					// throws NoSuchFieldException, which ends the whole load before eventList is
					// touched, and field.set throws when the value cannot be assigned to the
					// field's type.
					Field field = H707074_SessionProperties.class.getField(sessionProperty.getKey());
					field.set(inrete_Sessionproperty, sessionProperty.getValue());
				}

				inrete_Sessionproperties.add(inrete_Sessionproperty);
			}	
		}
		// Clearing before addAll replaces the in-memory copy instead of adding to it. An exception
		// from addAll is only printed, so the views may end up empty or partly filled while the
		// full list is still returned.
		eventList.clear();
		try {
			eventList.addAll(inrete_Sessionproperties);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return inrete_Sessionproperties;
	}

	public void clearEventList() {
		eventList.clear();
	}
	
	/**
	 * Returns the observed list, which is neither filtered nor sorted. When it is empty it reloads
	 * all sessions first, so with an empty store every call runs the query again. Load errors are
	 * only printed.
	 */
	public EventList<H707074_SessionProperties> getEventList() {
		if (observedEventList.isEmpty()) {
			try {
				getList(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return observedEventList;
	}

	public H707074_SessionProperties getSessionByDate(DateTime currentdate) {
		// Matcher changes re-filter the lists, and Glazed Lists expects the source's write lock to
		// be held while a list changes.
		eventList.getReadWriteLock().writeLock().lock();
		// Only the date matcher is changed, so any other matcher a caller set stays in effect for
		// this lookup.
		dateMatcher.clear();
		dateMatcher.setData(currentdate);
		eventList.getReadWriteLock().writeLock().unlock();
	
		if (!filterList.isEmpty()) {
			// Takes the first match in source order, not in progressivo order. Every other match
			// for the same date is ignored.
			H707074_SessionProperties inrete_Sessionproperties = filterList.get(0);
			dateMatcher.clear();
			return inrete_Sessionproperties;
		} else {
			dateMatcher.clear();
			return null;
		}	
	}
	
	public H707074_SessionProperties getSessionByDateLandfill(DateTime currentdate, LandFill landfill) {
		eventList.getReadWriteLock().writeLock().lock();
		codiceLandfillMatcher.clear();
		// Reads the code field directly, so a null landfill throws here while the write lock is
		// held.
		codiceLandfillMatcher.setCodiceLandfill(landfill.code);
		eventList.getReadWriteLock().writeLock().unlock();
		
		// The two matchers are set under separate lock sections, so the filter is recalculated
		// after each one. Only rows that match both the landfill code and the date remain in the
		// end.
		eventList.getReadWriteLock().writeLock().lock();
		dateMatcher.clear();
		dateMatcher.setData(currentdate);
		eventList.getReadWriteLock().writeLock().unlock();
	
		if (!filterList.isEmpty()) {
			H707074_SessionProperties inrete_Sessionproperties = filterList.get(0);
			// Both matchers are cleared on both branches, so neither filter is left active after
			// the call.
			dateMatcher.clear();
			codiceLandfillMatcher.clear();
			return inrete_Sessionproperties;
		} else {
			dateMatcher.clear();
			codiceLandfillMatcher.clear();
			return null;
		}	
	}
	
	/**
	 * Behaves like getSessionByDateLandfill but takes the landfill code as a string.
	 */
	public H707074_SessionProperties getSessionByDateLandfillId(DateTime currentdate, String landfill) {
		eventList.getReadWriteLock().writeLock().lock();
		codiceLandfillMatcher.clear();
		codiceLandfillMatcher.setCodiceLandfill(landfill);
		eventList.getReadWriteLock().writeLock().unlock();
		
		eventList.getReadWriteLock().writeLock().lock();
		dateMatcher.clear();
		dateMatcher.setData(currentdate);
		eventList.getReadWriteLock().writeLock().unlock();
	
		if (!filterList.isEmpty()) {
			H707074_SessionProperties inrete_Sessionproperties = filterList.get(0);
			dateMatcher.clear();
			codiceLandfillMatcher.clear();
			return inrete_Sessionproperties;
		} else {
			dateMatcher.clear();
			codiceLandfillMatcher.clear();
			return null;
		}	
	}

	/**
	 * Filters on the landfill code alone and leaves the date matcher as it is.
	 */
	public H707074_SessionProperties getSessionByLandfill(LandFill landfill) {
		eventList.getReadWriteLock().writeLock().lock();
		codiceLandfillMatcher.clear();
		codiceLandfillMatcher.setCodiceLandfill(landfill.code);
		eventList.getReadWriteLock().writeLock().unlock();
	
		if (!filterList.isEmpty()) {
			H707074_SessionProperties inrete_Sessionproperties = filterList.get(0);
			codiceLandfillMatcher.clear();
			return inrete_Sessionproperties;
		} else {
			codiceLandfillMatcher.clear();
			return null;
		}	
	}
	
	/**
	 * Behaves like getSessionByLandfill but takes the landfill code as a string.
	 */
	public H707074_SessionProperties getSessionByLandfillId(String landfill) {
		eventList.getReadWriteLock().writeLock().lock();
		codiceLandfillMatcher.clear();
		codiceLandfillMatcher.setCodiceLandfill(landfill);
		eventList.getReadWriteLock().writeLock().unlock();
	
		if (!filterList.isEmpty()) {
			H707074_SessionProperties inrete_Sessionproperties = filterList.get(0);
			codiceLandfillMatcher.clear();
			return inrete_Sessionproperties;
		} else {
			codiceLandfillMatcher.clear();
			return null;
		}	
	}
	
	public H707074_SessionProperties getSessionById(long sessionID) {
		eventList.getReadWriteLock().writeLock().lock();
		machineIdMatcher.clear();
		// Restricts the match to the application's current machine, so a session id coming from
		// another machine's rows returns null.
		machineIdMatcher.setMachineId(SeltetraApplication.getInstance().getMachine().getId());
		eventList.getReadWriteLock().writeLock().unlock();
		
		eventList.getReadWriteLock().writeLock().lock();
		sessionIdMatcher.clear();
		sessionIdMatcher.setSessionId(sessionID);
		eventList.getReadWriteLock().writeLock().unlock();
	
		if (!filterList.isEmpty()) {
			H707074_SessionProperties inrete_Sessionproperties = filterList.get(0);
			sessionIdMatcher.clear();
			machineIdMatcher.clear();
			return inrete_Sessionproperties;
		} else {
			sessionIdMatcher.clear();
			machineIdMatcher.clear();
			return null;
		}	
	}
	
	/**
	 * Returns the first element of the sorted view, as ordered by the progressivo comparator, and
	 * only among rows that pass the matchers set at this moment. Returns null when that view is
	 * empty.
	 */
	public H707074_SessionProperties getLastInserted() {
		if (!sortedEventList.isEmpty()) {
			return sortedEventList.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns one more than the progressivo of the first sorted row (the highest), or "1" when the
	 * filtered view is empty.
	 */
	public String getNextProgressivo() throws Exception {
		// Any matcher still set when this runs narrows the rows used to compute the next number.
		if (!sortedEventList.isEmpty()) {
			H707074_SessionProperties inrete_Sessionproperties = sortedEventList.get(0);
			// Uses the numeric getProgressivoId; for example, a first sorted row with id 7 gives
			// "8".
			return Long.toString(inrete_Sessionproperties.getProgressivoId() + 1);
		} else {
			return "1";
		}
	}

	/**
	 * Works like getSessionById, but takes the session id from the application's current session.
	 * Both that session and the current machine must be set.
	 */
	public H707074_SessionProperties getCurrentSessionProperties() {
		eventList.getReadWriteLock().writeLock().lock();
		machineIdMatcher.clear();
		machineIdMatcher.setMachineId(SeltetraApplication.getInstance().getMachine().getId());
		eventList.getReadWriteLock().writeLock().unlock();
		
		eventList.getReadWriteLock().writeLock().lock();
		sessionIdMatcher.clear();
		sessionIdMatcher.setSessionId(SeltetraApplication.getInstance().getCurrentSession().getId());
		eventList.getReadWriteLock().writeLock().unlock();
	
		if (!filterList.isEmpty()) {
			H707074_SessionProperties inrete_Sessionproperties = filterList.get(0);
			sessionIdMatcher.clear();
			machineIdMatcher.clear();
			return inrete_Sessionproperties;
		} else {
			sessionIdMatcher.clear();
			machineIdMatcher.clear();
			return null;
		}
	}
	
	/**
	 * Public, so callers can add their own editors. These join the AND composite and narrow every
	 * later lookup and sorted read until they are removed.
	 */
	public void addMatcherEditor(MatcherEditor<H707074_SessionProperties> matcherEditor) {
		matcherEditorEventList.add(matcherEditor);
	}

	public void udpdateOldSessions() throws Exception {
	}
}
