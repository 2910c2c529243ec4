/*
 * Holds the descriptive fields of one measuring session and reports each change made through a
 * setter to registered PropertyChangeListener objects. The Session record is loaded lazily from
 * sessionId through DbSessionHandler and cached, and the start date is cached on top of it, so
 * setSessionId should be called before the first getSession, getStartDate or getEndDate. The
 * public fields can be written directly, but only writes through the setters fire change events.
 * getValid, getProgressivo and getTipologiaGas turn the stored raw values into normalised results.
 */
package com.seltetra._707074.database.objects;

import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Session;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

public class H707074_SessionProperties {

	/**
	 * Cached Session, filled on the first successful getSession call and never cleared by any
	 * method here.
	 */
	private Session session;
	/**
	 * Cached copy of the session start date; null means it has not been read yet or was reset by
	 * refreshStartDate.
	 */
	private DateTime startDate = null;
	private long sessionId;
	private long machineId;
	private long parentId;
	public String denominazionelandfill;
	public String codicelandfill;
	public String zona;
	public String cliente;
	public String progressivo;
	public String comune;
	public String tipologiagas;
	public String strumento;
	public String strumentomatricola;
	public String strumentotaratura;
	public String operatore;
	public String condizioniterreno;
	public String condizionivento;
	public String aziendaoperante;
	public String reportname;
	public String note;
	/**
	 * Validity flag where 0 means valid and any other value means not valid; setValidInt can store
	 * values other than 0 and 1.
	 */
	public int valid;
	public String mpcoll;
	
	/**
	 * Shared by all setters; PropertyChangeSupport sends no event when the old and new values are
	 * equal and non-null.
	 */
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);
	
	  public void addPropertyChangeListener(final PropertyChangeListener l) {
	        support.addPropertyChangeListener(l);
	    }
	    public void removePropertyChangeListener(final PropertyChangeListener l) {
	        support.removePropertyChangeListener(l);
	    }
	    
	/**
	 * Fetches the Session once and keeps it. If the lookup throws, the exception is dropped, null
	 * is returned, and the next call tries again.
	 */
	public Session getSession(){
		
		if(session == null){
			try {
				DbSessionHandler dbSessionHandler = new DbSessionHandler();
				this.session = dbSessionHandler.getSessionBySessionId(this.sessionId);
			} catch (Exception e) {}
		}
		return this.session;
	}
	
	/**
	 * Reads the start date from the cached Session only once; if no Session can be loaded it
	 * returns null and retries on the next call.
	 */
	public DateTime getStartDate(){
		if(startDate==null){
			Session tmpSess = getSession();
			if(tmpSess!= null){
				this.startDate = tmpSess.getStartDate();
			}
		}
		return startDate; 
	}	
	
	/**
	 * Clears only the cached date, so the next getStartDate reads it again from the already cached
	 * Session without a new lookup.
	 */
	public void refreshStartDate(){
		this.startDate = null; 
	}
	
	/**
	 * Not cached, so each call reads the end date from the Session and returns null when no
	 * Session is available.
	 */
	public DateTime getEndDate(){
		Session tmpSess = getSession();
		if(tmpSess!= null){
			return tmpSess.getEndDate();
		}
		return null; 
	}
	
	/**
	 * True only when the landfill code matches exactly and the date falls on the same calendar day
	 * as the start, ignoring the time. For example, 10:00 and 08:30 on the same day give true.
	 * Joda treats a null date as the current instant.
	 */
	public boolean isCurrentDateLandfill(DateTime date, String landfillCode){
		if(this.codicelandfill != null ){
			if(this.codicelandfill.equals(landfillCode)){
				if(getStartDate() != null)
					if(DateTimeComparator.getDateOnlyInstance().compare(date, getStartDate()) == 0)	{
						return true;
					}
			}
		}
		return false; 
	}
	
	public long getSessionId() {
		return sessionId;
	}
	
	public long getMachineId(){
		return machineId;
	}
	
	public String getOperatore() {
		return operatore;
	}

	public String getCondizioniTerreno() {
		return condizioniterreno;
	}

	/**
	 * Replaces a null value with an empty string and stores it in the field, without firing a
	 * change event.
	 */
	public String getTipologiaGas() {
		if(tipologiagas==null){
			tipologiagas = "";
		}
		return tipologiagas;
	}

	public String getStrumento() {
		return strumento;
	}

	public String getStrumentoMatricola() {
		return strumentomatricola;
	}

	public String getStrumentoTaratura() {
		return strumentotaratura;
	}

	public String getAziendaOperante() {
		return aziendaoperante;
	}

	public String getCliente() {
		return cliente;
	}

	public String getDenominazioneLandfill() {
		return denominazionelandfill;
	}

	public String getComune() {
		return comune;
	}
	
	public String getCondizioniVento() {
		return condizionivento;
	}
	
	public long getParentId() {
		return parentId;
	}
	
	public String getZona() {
		return zona;
	}
	
	public String getNote() {
		return note;
	}
	
	public String getReportName() {
		return reportname;
	}
	
	/**
	 * Maps the stored int to a boolean: 0 gives true, while 1, 2 or any other value gives false.
	 */
	public boolean getValid() {
		return valid==0?true:false;// 0 vero
	}
	
	public int getValidInt() {
		return valid;
	}
	
	/**
	 * Normalises the text through a long, so "007" gives "7", and null or "abc" gives "0".
	 */
	public String getProgressivo() {
		long tmp = 0;
		try{
			tmp = Long.parseLong(progressivo);
		}catch(Exception e){
			tmp = 0;
		}
		return Long.toString(tmp);
	}
	
	/**
	 * Same parsing as getProgressivo, so text that is null or not a number gives 0.
	 */
	public long getProgressivoId() {
		long tmp = 0;
		try{
			tmp = Long.parseLong(progressivo);
		}catch(Exception e){
			tmp = 0;
		}
		return tmp;
	}

	public String getCodicelandfill() {
		return codicelandfill;
	}

	public void setSessionId(long sessionId) {
		   final long oldSessionId = this.sessionId;
		   this.sessionId = sessionId;
		   this.support.firePropertyChange("sessionsid", oldSessionId, sessionId);
	}

	public void setMachineId(long machineId){
		
		final long oldMachineId = this.machineId;
		this.machineId = machineId;
		this.support.firePropertyChange("machineid", oldMachineId, machineId);
	}
	
	public void setOperatore(String operatore) {
		final String oldOperatore = this.operatore;
		this.operatore = operatore;
		this.support.firePropertyChange("operatore", oldOperatore, operatore);
	}

	public void setCondizioniTerreno(String condizioniMeteo) {
		final String oldCondizioniMeteo = this.condizioniterreno;
		this.condizioniterreno = condizioniMeteo;
		this.support.firePropertyChange("condizioniterreno", oldCondizioniMeteo, condizioniMeteo);
	}

	public void setTipologiaGas(String tipologiaGas) {
		final String oldtipologiaGas = this.tipologiagas;
		this.tipologiagas = tipologiaGas;
		this.support.firePropertyChange("tipologiagas", oldtipologiaGas, tipologiaGas);
	}

	public void setStrumento(String strumento) {
		final String oldstrumento = this.strumento;
		this.strumento = strumento;
		this.support.firePropertyChange("strumento", oldstrumento, strumento);
	}

	public void setStrumentoMatricola(String strumentoMatricola) {
		final String oldstrumentoMatricola = this.strumentomatricola;
		this.strumentomatricola = strumentoMatricola;
		this.support.firePropertyChange("strumentomatricola", oldstrumentoMatricola, strumentoMatricola);
	}

	public void setStrumentoTaratura(String strumentoTaratura) {
		final String oldStrumentoTaratura = this.strumentotaratura;
		this.strumentotaratura = strumentoTaratura;
		this.support.firePropertyChange("strumentotaratura", oldStrumentoTaratura, strumentoTaratura);
	}

	public void setAziendaOperante(String aziendaOperante) {
		final String oldAziendaOperante = this.aziendaoperante;
		this.aziendaoperante = aziendaOperante;
		this.support.firePropertyChange("aziendaoperante", oldAziendaOperante, aziendaOperante);
	}

	public void setCliente(String cliente) {
		final String oldCliente = this.cliente;
		this.cliente = cliente;
		this.support.firePropertyChange("cliente", oldCliente, cliente);
	}

	public void setDenominazioneLandfill(String descrizione) {
		final String oldDescrizone = this.denominazionelandfill;
		this.denominazionelandfill = descrizione;
		this.support.firePropertyChange("denominazionelandfill", oldDescrizone, descrizione);
	}

	public void setComune(String comune) {
		final String oldComune = this.comune;
		this.comune = comune;
		this.support.firePropertyChange("comune", oldComune, comune);
	}
	
	public void setCondizioniVento(String condizioniVento) {
		final String oldCondizioniVento = this.condizionivento;
		this.condizionivento = condizioniVento;
		this.support.firePropertyChange("condizionivento", oldCondizioniVento, condizioniVento);
	}
	
	public void setZona(String zona) {
		final String oldZona = this.zona;
		this.zona = zona;
		this.support.firePropertyChange("zona", oldZona, zona);
	}
	
	public void setParentId(long parentId){
		final long oldParentId = this.parentId;
		this.parentId = parentId;
		this.support.firePropertyChange("parentid", oldParentId, parentId);
	}

	public void setReportName(String reportName){
		final String oldReportName = this.reportname;
		this.reportname = reportName;
		this.support.firePropertyChange("reportname", oldReportName, reportName);
	}
	
	public void setNote(String note){
		final String oldNote = this.note;
		this.note = note;
		this.support.firePropertyChange("note", oldNote, note);
	}
	
	/**
	 * Stores true as 0 and false as 1. The event carries the old int and the new boolean.
	 */
	public void setValid(boolean valid){
		final int oldValid = this.valid;
		this.valid = valid==true?0:1;// 0 vero
		this.support.firePropertyChange("valid", oldValid, valid);
	}
	
	/**
	 * Stores the value unchanged and fires the same "valid" event name as setValid.
	 */
	public void setValidInt(int valid){

		final int oldValid = this.valid;
		this.valid = valid;
		this.support.firePropertyChange("valid", oldValid, valid);
		
	}
	public void setProgressivo(String progressivo){
		final String oldProgressivo = this.progressivo;
		this.progressivo = progressivo;
		this.support.firePropertyChange("progressivo", oldProgressivo, progressivo);
	}

	public void setCodicelandfill(String codicelandfill) {
		final String oldCodicelandfill = this.codicelandfill;
		this.codicelandfill = codicelandfill;
		this.support.firePropertyChange("codicelandfill", oldCodicelandfill, codicelandfill);
		
	}
	
	public String getCollectionId() {
		return mpcoll;
	}
	/**
	 * The event name is "mpcoll", the field name, not the method name.
	 */
	public void setCollectionId(String collectionId) {
		final String oldCollectionId = this.mpcoll;
		mpcoll = collectionId;
		this.support.firePropertyChange("mpcoll", oldCollectionId, collectionId);
	}
}
