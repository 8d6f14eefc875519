package app.web;

import OnePoint.Runtime.Common.AliasMap.IVariableInstance;

/**
 * An object with no state: a stack marker for the workspace and the variable instance that the
 * alias map hands out.
 */
public class Marker implements IVariableInstance {
}
