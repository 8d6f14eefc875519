package OnePoint.Runtime.VirtualMachine.Debug;

import OnePoint.Runtime.VirtualMachine.Executor;

/**
 * Debugger hook: shown the executor's state before each instruction and after each page stop.
 */
public interface IRender {
    void display(Executor executor);
}
