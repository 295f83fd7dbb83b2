package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of operators of the expression language evaluated by one class.
 */
public abstract class OperatorGroup {
    /** The operators this group handles. */
    public final List<OperatorKind> operators = new ArrayList<>();

    /** Evaluates the operator named string on the unevaluated arguments in list. */
    public abstract Value evaluate(String string, Evaluator evaluator, List list);

    /** Refuses an operator this group does not handle. */
    public void rejectOperator(String string) {
        throw new IllegalArgumentException("Command not supported: " + string);
    }
}
