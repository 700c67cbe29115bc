/*
 * Common interface for evaluators that are started and then stopped.
 */
package mw.android.libevaluator;

public interface Evaluator {

    public boolean startEvaluate();

    public void stopEvaluate();
}
