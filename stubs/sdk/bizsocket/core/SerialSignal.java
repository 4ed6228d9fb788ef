// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): a request whose
// reply comes as several packets, e.g. an acknowledgement and then a notice with the result.
package bizsocket.core;

public class SerialSignal {
    private final Class<? extends AbstractSerialContext> serialContextType;
    private final int entranceCommand;
    private final int[] strongReferences;

    /**
     * @param serialContextType the context built (through its (SerialSignal, RequestContext)
     *                          constructor) for each request sent with the entrance command
     * @param entranceCommand   the command of the request
     * @param strongReferences  the commands of the packets that make up its reply
     */
    public SerialSignal(Class<? extends AbstractSerialContext> serialContextType, int entranceCommand, int[] strongReferences) {
        this.serialContextType = serialContextType;
        this.entranceCommand = entranceCommand;
        this.strongReferences = strongReferences;
    }

    public Class<? extends AbstractSerialContext> getSerialContextType() {
        return serialContextType;
    }

    public int getEntranceCommand() {
        return entranceCommand;
    }

    public int[] getStrongReferences() {
        return strongReferences;
    }
}
