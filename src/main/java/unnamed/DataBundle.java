/*
 * A list of ListItem entries that also carries public summary, details, header and timestamp
 * fields, each read through a plain getter.
 */
package unnamed;

public class DataBundle extends BaseList<ListItem<?>> {
  public BarData summary;
  public DetailsRecord details;
  public PageHeader header;
  public XbCollection timestamp;

  public BarData getSummary() {
    return summary;
  }

  public DetailsRecord getDetails() {
    return details;
  }

  public PageHeader getHeader() {
    return header;
  }

  public XbCollection getTimestamp() {
    return timestamp;
  }
}
