/*
 * Rewrites each archive named on the command line through one Jetifier processor built from the
 * default config, writing the result to a renamed file beside the input.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.Collections;

/** usage: java Jetify lib.aar... -- rewrites android.support.* references to androidx.* into lib-jetified.aar */
public class Jetify {
    public static void main(String[] args) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor p = Processor.Companion.createProcessor4(config, false, false, true, false, true, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        for (String in : args) {
            // Replaces every ".aar", so "lib.aar" becomes "lib-jetified.aar"; a name without
            // ".aar" maps to itself.
            File out = new File(in.replace(".aar", "-jetified.aar"));
            // Skips inputs whose output already exists, including names left unchanged above.
            if (!out.exists()) {
                p.transform2(Collections.singleton(new FileMapping(new File(in), out)), true, false);
            }
        }
    }
}
