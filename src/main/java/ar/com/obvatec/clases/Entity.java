/*
 * Base for records stored as delimited text: subclasses serialize themselves through toRecord and
 * setRecord, using the separators in Keys and the state codes in States. The base keeps an integer
 * id and a state code. toRawRecord strips the id prefix from toRecord's output. Equality, hashing
 * and ordering depend on the subclass's getStore value, so getStore must not return null when
 * these are used.
 */
package ar.com.obvatec.clases;

public abstract class Entity
{
    /**
     * Filled by subclasses from the "@@" prefix when a record is parsed.
     */
    protected int id;
    /**
     * Two-letter code from States, written first in the record body.
     */
    protected java.lang.String state;

    public Entity() {}

    public abstract byte[] toRecord();
    public abstract void setRecord(byte[] data);
    public abstract String toStringResume();
    public abstract int getGranularity();
    public abstract String getStore();
    public abstract String getCode();
    public abstract String[] getLabels();
    public abstract String[] getLabelsValues();
    public abstract int compareEntity(Entity entidad);
    public abstract boolean isCode(String aux);
    public abstract boolean showStats();

    public int getId(){
        return id;
    }

    public void setId(int id){
        this.id = id;
    }

    public String getState(){
        return state;
    }

    /**
     * Turns the state code into its Spanish label and returns an empty string for any other code.
     * State must be set first; a null state throws NullPointerException at the first equals call.
     */
    public String getDetailState() {
        if (state.equals(States.STATE_CREATE)) {
            return "CREADO";
        }
        if (state.equals(States.STATE_CHANGE)) {
            return "MODIFICADO";
        }
        if (state.equals(States.STATE_CANCEL)) {
            return "CANCELADO";
        }
        if (state.equals(States.STATE_DELETE)) {
            return "ELIMINADO";
        }
        if (state.equals(States.STATE_SYNC)) {
            return "SINCRONIZADO";
        }
        if (state.equals(States.STATE_TRANSFER)) {
            return "TRANSFERIDO";
        }
        return "";
    }

    public void setState(String state){
        this.state = state;
    }

    public void setAsCreate(){
        this.state = States.STATE_CREATE;
    }

    public void setAsChange(){
        this.state = States.STATE_CHANGE;
    }

    public void setAsCancel(){
        this.state = States.STATE_CANCEL;
    }

    public void setAsSync(){
        this.state = States.STATE_SYNC;
    }

    public void setAsDelete(){
        this.state = States.STATE_DELETE;
    }

    public byte[] toRawRecord(){
        String record = new String(toRecord());
        int indexStartState = record.indexOf(Keys.SEPARATOR_ID);
        if (indexStartState >= 0){
            indexStartState += Keys.SEPARATOR_ID.length();
            return record.substring(indexStartState).getBytes();
        }
        return record.getBytes();
    }

    /**
     * Orders entities by store name only, so two entities of the same store compare as 0 whatever
     * their ids. The argument must be an Entity, or the cast throws ClassCastException.
     */
    public int compareTo(Object other){
        return this.getStore().compareTo(((Entity)other).getStore());
    }

    @Override
    public int hashCode(){
        // Combines store and id in the same way equals does, so equal entities get equal hash
        // codes.
        return 31 * this.getStore().hashCode() + id;
    }

    @Override
    public boolean equals(Object obj){
        if (obj == null){
            return false;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a parent
        // instance even when id and store match.
        if (getClass() != obj.getClass()){
            return false;
        }
        final Entity other = (Entity) obj;
        return this.id == other.id && this.getStore().equals(other.getStore());
    }

    public class Nombre{
        public static final String TITLE = "ObvaTec Ventas ";
    }

    public class Keys {
        /**
         * Record grammar: NULL marks an empty field, "&" separates fields, "@@" ends the id prefix
         * and "#" ends an object.
         */
        public static final String NULL = "NULL",
                SEPARATOR_FIELD ="&",
                SEPARATOR_ID = "@@",
                SEPARATOR_GROUP = "**",
                INFO_FIELD = ";",
                INFO_SEPARATOR = ":";
        /**
         * A char, unlike the other separators, so string concatenation appends it as a single
         * character.
         */
        public static final char SEPARATOR_OBJECT = '#';
    }

    public class States{
        public static final String STATE_CREATE = "CR",
                STATE_CHANGE = "CH",
                STATE_CANCEL = "CA",
                STATE_DELETE = "DE",
                STATE_SYNC = "SY",
                STATE_TRANSFER = "TR";
    }

    public class Horas{
        public static final long Maximo = 3600;
    }

    public class Estados_Cliente{
        public static final String CREADO = "CREADO", MODIFICADO = "MODIFICADO", TRANSFER = "TRANSFERIDO", NTRANSFER = "SIN TRANSFERIR";
    }

    public class Estados_Pedido{
        public static final String INCOMPLETO = "INCOMPLETO", NTRANSFER = "SIN TRANSFERIR", TRANSFER = "TRANSFERIDO", ELIMINADO = "ELIMINADO", NCOMPRA = "NO_COMPRA", ENRUTA = "EN_RUTA";
    }

}
