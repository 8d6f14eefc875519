/*
 * Lets an implementing type expose and replace its string-keyed map of ExecutorHolder<Executor>
 * entries through one getter and one setter.
 */
package OnePoint.Runtime.VirtualMachine.Core;

import OnePoint.Runtime.VirtualMachine.Executor;

import app.core.ExecutorHolder;

import java.util.HashMap;

public interface ISuperClass {

    HashMap<String, ExecutorHolder<Executor>> getMethods();

    void setMethods(HashMap<String, ExecutorHolder<Executor>> value);
}
