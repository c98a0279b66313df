package unnamed;

public interface ChannelListener {
    /**
     * onReady carries no data; messages arrive through onMessage.
     */
    void onReady();

    void onMessage(ChartEntry data, int offset, Highlight size);


}
