import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Top10 implements RecordComparator {	
	HighScore[] List;
	HighScore t_Entry;
	RecordStore recordStore;

	class HighScore { 
		String Name; //Aqui almacenamos el Nombre del jugador del su puntaje
		int Score; //Aqui almacenamos su puntaje de entrada el Top10
		int Lines; //Aqui almacenamos el numero de lineas eliminadas por el jugador
		int Level; //Aqui almacenamos el nivel que obtuvo el jugador
	}

	String strRecordStoreName = "tetris_score";	
	static final int TOP_SIZE = 10;
	
	public Top10() {
		List = new HighScore[TOP_SIZE];
		for (int n=0; n<TOP_SIZE; n++) {
			// Every slot is created here so that Load, Init and SetEntry can assign fields without
			// null checks.
			List[n]=new HighScore();
			List[n].Name="AAA";
			List[n].Level=0;
			List[n].Lines=0;
			List[n].Score=0;
		}
	}

	public void Init(){
		if(!this.Load() ) {
			///No hay Top10, creandolo
			System.out.print("No hay Top10, creandolo...");
			for (int n=0; n<TOP_SIZE; n++) {
				List[n].Name="jugador ";
				List[n].Level=1;
				List[n].Lines=10;
				List[n].Score=100;
			}
			this.Save();
			System.out.println("OK");
		}else{
			///Records Cargados
			System.out.println("Records Cargados");
			System.out.println("# NOMBRE SCORE LINEAS NIVEL");
			for(int i=0; i < List.length; i++){
				System.out.println(((i<9 ? "0" : "") + (i+1)) + "  " + List[i].Name + " " + List[i].Score + " " + List[i].Lines + " " + List[i].Level);
			}
		}
	}

	//Verifica si el score obtenido por el usuario Aplica al Top10
	public boolean IsNewHighScore(int v_Score){
		// List[9] is the lowest score only while List stays sorted descending. A score equal to it
		// does not qualify.
		if (v_Score>List[9].Score) {
			return true;
		}else{
			return false;
		}
	}
	
	private void Encrypt(char TargetFile) {
		;
	}

	private boolean Save(){// Graba la nueva lista con el nuevo record depositado
		// The store is deleted first so the ten records are not appended after the previous ones.
		// A missing store is only logged, so the first save still goes on.
		deleteAll();
		if (!openRecordStore(true)) return false; //create if necessary
		for(int i=0; i<TOP_SIZE; i++){
			addScore(List[i].Score, List[i].Name, List[i].Lines, List[i].Level);
		}
		closeRecordStore();
		return true;
	}
	
	private boolean Load(){ //Carga la lista guardada, si existe
		// Opening without create fails when no store exists, and Init treats that as the first run
		// and writes defaults.
		if (!openRecordStore(false)) return false;
		loadScores();
		closeRecordStore();
		return true;
	}
	
	private void Copy(HighScore ref_Source, HighScore ref_Dest){
		ref_Dest.Name=ref_Source.Name;
		ref_Dest.Score=ref_Source.Score;
		ref_Dest.Lines=ref_Source.Lines;
		ref_Dest.Level=ref_Source.Level;	
	}
	
	/**
	 * Inserts a score into List, which must already be sorted descending. The new entry goes above
	 * any equal score. For example, with 500, 400, 300 and a new 400, the new entry takes slot 1
	 * and the old 400 moves to slot 2. Entries below shift down one place and the old slot 9 is
	 * dropped. The list is then saved.
	 */
	void SetEntry(String v_Name, int v_Score, int v_Lines, int v_Level){
		//rutina que inserta una nueva entrada en la lista y la graba
		
		int n,ep=0;
		
		//Buscando la pos ep en donde ingresar Scores
		//Si no se encontro posicion, queda como la ultima [9]
		for(ep=0; ep<TOP_SIZE; ep++)
			if(v_Score>=List[ep].Score)
				break;
		if(ep==TOP_SIZE)
			ep=9;
		
		//Si la posicion final es 9, se sobreescribirá el score en 9.
		//De otra forma se bajarán todos los scores anteriores y se
		//insertará el nuevo en la pos ep.
		if(ep!=9) {
			for(n=9;n>ep;n--) 
				Copy(List[n-1],List[n]);
		}
		List[ep].Name=v_Name;
		List[ep].Score=v_Score;
		List[ep].Level=v_Level;
		List[ep].Lines=v_Lines;
		Save();
	}
	
	public void deleteAll() {
		try {
			RecordStore.deleteRecordStore(strRecordStoreName);
		} catch (RecordStoreNotFoundException rsnf) {
			System.out.println("deleting RS "+rsnf);
			rsnf.printStackTrace();
		} catch (RecordStoreException rse) {
			System.out.println("deleting RS "+rse);
			rse.printStackTrace();
		}
	}
	
	/**
	 * Only the leading int of each record, the score, is compared. The higher score PRECEDES, so
	 * an enumeration using this comparator yields records in descending score order.
	 */
	public int compare(byte[] rec1, byte[] rec2) {
		
		ByteArrayInputStream bais1 = new ByteArrayInputStream(rec1);
		DataInputStream inputStream1 = new DataInputStream(bais1);
		ByteArrayInputStream bais2 = new ByteArrayInputStream(rec2);
		DataInputStream inputStream2 = new DataInputStream(bais2);
		int score1 = 0;
		int score2 = 0;		
		
		try{
			score1 = inputStream1.readInt();
			score2 = inputStream2.readInt();
		} catch (EOFException eofe) {
			System.out.println(eofe);
			eofe.printStackTrace();
		} catch (IOException ioe) {
			System.out.println(ioe);
			ioe.printStackTrace();
		}
		
		if (score1 < score2)
			return RecordComparator.FOLLOWS;
		if (score1 > score2)
			return RecordComparator.PRECEDES;
		
		return RecordComparator.EQUIVALENT;
	}

	private boolean openRecordStore(boolean mode) {
	/*
	 * Opens Record Store. If it does not exist and mode is true, creates one.
	 */
		try {
			recordStore = RecordStore.openRecordStore(strRecordStoreName, mode);
			return true;
		} catch (RecordStoreNotFoundException rsnfe) {
			System.out.println(rsnfe);
			rsnfe.printStackTrace();
			return false;
		} catch (RecordStoreFullException rsfe) {
			System.out.println(rsfe);
			rsfe.printStackTrace();
			return false;
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
			return true;
		}
	}

	private void closeRecordStore() {
	/*
	 * Close Record Store
	 */
		try {
			recordStore.closeRecordStore();
		} catch (RecordStoreNotOpenException rsnoe) {
			System.out.println(rsnoe);
			rsnoe.printStackTrace();
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
		}
	}
	

	public void addScore(int score, String playerName, int iLines, int iLevel) {
	/*
	* Adds a new score and initials to the record store.
	* Parameters:
	* score - Score to add
	* playerName - Initials of player.
	*/

		byte b[];

		//The ByteArrayOutputStream class implements an output stream
		//in which the data is written into a byte array.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream outputStream = new DataOutputStream(baos);

		try {
			//Writes an int to the underlying output stream as 4 bytes,
			//WriteUTF, A short is written to the data output stream...
			outputStream.writeInt(score);
			// The field order (int score, UTF name, int lines, int level) must match the reads in
			// loadScoreEnum. The score must stay first because compare reads it. writeUTF adds a
			// 2-byte length before the name.
			outputStream.writeUTF(playerName);
			outputStream.writeInt(iLines);
			outputStream.writeInt(iLevel);
		} catch (IOException ioe) {
			System.out.println(ioe);
			ioe.printStackTrace();
		}

		//The toByteArray() method creates a newly allocated byte array.
		//Its size will be the current size of the output stream and
		//the valid contents of the buffer have been copied into it.
		b = baos.toByteArray();
		try {
			recordStore.addRecord(b, 0, b.length);
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
		}
	}

	public void loadScores() {
	/*
	 * Load Scores from Record Store
	 */
		try {
			RecordEnumeration re = recordStore.enumerateRecords(null, this, true);
			loadScoreEnum(re);
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
		}
	}

	private void loadScoreEnum(RecordEnumeration re) {
       // check if there are any records in the record enumaration
   		try {
   			int i=0;
   			// Slots are filled in the comparator's descending order, and the loop stops at
   			// List.length even if the store holds more records. Slots with no matching record keep
   			// the values they already had.
   			while (re.hasNextElement() && i < List.length) {
   				int id = re.nextRecordId();
   				ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(id));
   				DataInputStream inputStream = new DataInputStream(bais);
   				// A record too short to decode is skipped without advancing i, so the next record
   				// takes that slot.
   				try {
   					//check how many bytes you have to read for each variable stored
   					//in the string (same as you are writeing using writeInt/UTF)
   					int score = inputStream.readInt();
                    String name = inputStream.readUTF();
	                int lines = inputStream.readInt();
	                int level = inputStream.readInt();
	                
    				List[i].Score=score;
	                List[i].Name=name;
					List[i].Lines=lines;
					List[i].Level=level;
					i++;	                

                } catch (EOFException eofe) {
					System.out.println(eofe);
					eofe.printStackTrace();
				}
   			}
   		} catch (RecordStoreException rse) {
   			System.out.println(rse);
			rse.printStackTrace();
   		} catch (IOException ioe) {
			System.out.println(ioe);
			ioe.printStackTrace();
		} catch (NullPointerException npe) {
			System.out.println(npe);
			npe.printStackTrace();
		}		
	}
	
	void render(Graphics g, Fuente t){
		int i;
		t.print(g,"No. NOMBRE SCORE LINEAS NIVEL", 0, 0);
        for(i = 0; i < List.length; i++){
            // Numbers 1 to 9 get a leading "0" so the rows line up with "10". Row i is drawn at i
            // * iFontH + 20.
            String str = ((i < 9 ? "0" : "")) + (i+1) + "  " + List[i].Name + " " + List[i].Score + " " + List[i].Lines + " " + List[i].Level;
            t.print(g,str, 0, i * t.iFontH + 5 + 15);
        }
        
        // i is 10 after the loop, so the prompt sits below the last row. The second prompt is
        // drawn one font height lower.
        t.print(g,"PRESIONA 5 PARA JUGAR", 0, i * t.iFontH + 5 + 20);
        i++;
        t.print(g,"PRESIONA * PARA BORRAR RECORDS", 0, i * t.iFontH + 5 + 20);
	}
	
}
