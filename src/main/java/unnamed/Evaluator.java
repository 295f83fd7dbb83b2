package unnamed;

/**
 * Evaluates an argument of an operator; the caller of an operator group hands it in.
 */
public interface Evaluator {
    Value evaluate(Value value);
}
