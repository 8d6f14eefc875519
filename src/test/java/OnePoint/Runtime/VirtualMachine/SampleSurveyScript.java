package OnePoint.Runtime.VirtualMachine;

import java.io.File;

/**
 * Writes the stand-in server's sample survey SHP103 (stubs/server/scripts/SHP103) with the
 * engine's Builder: the run test's script (Q1, then Q2 when Q1 > 3, then completion) with the shop
 * visit's questions. From the repository root, after {@code mvn -B -o -q test-compile
 * dependency:build-classpath -Dmdep.outputFile=target/cp.txt}:
 * {@code java -cp target/classes:target/test-classes:$(cat target/cp.txt)
 * OnePoint.Runtime.VirtualMachine.SampleSurveyScript stubs/server/scripts/SHP103}
 */
public class SampleSurveyScript {
    public static void main(String[] args) throws Exception {
        BootstrapperTest.write(new File(args[0]), BootstrapperTest.script(),
                "{\"Language\":\"en-GB\",\"Context\":[\"Web\"]}",
                "{\"Name\":\"Q1\",\"Type\":\"Long\",\"Label\":\"How many items did you buy?\"}",
                "{\"Name\":\"Q2\",\"Type\":\"Text\",\"Label\":\"Why more than three?\"}");
    }
}
