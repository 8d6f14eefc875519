/*
 * Enumerates the operator kinds an expression tree node can hold, such as arithmetic, comparison
 * and logical operators.
 */
package OnePoint.Runtime.Expressions.Parser.Ast;

public enum Operator
{
	Add,
	Subtract,
	Multiply,
	Divide,
	Equal,
	LessThan,
	GreaterThan,
	Or,
	And,
	NotEqual,
	GreaterThanOrEqualTo,
	Group,
	LessThanOrEqualTo,
	Assignment,
	SubField,
	Negative,
	Unknown,
	Not,
	Is,
	Pointer,
	Mod;
}
