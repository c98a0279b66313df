package unnamed;

/** The first page FloatEvaluator computes from (DataBundle holds one); it names no members. */
public interface PageHeader {
}
