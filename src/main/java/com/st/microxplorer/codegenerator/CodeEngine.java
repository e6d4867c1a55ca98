package com.st.microxplorer.codegenerator;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;

/**
 * Renders one FreeMarker template into its output file. The data model entries and the variables
 * (each one a top-level string, left out when its value is null) make the template root. The
 * "#n" and "#t" markers of the generated text become a new line and a tab. When the generator keeps
 * user code, the text between the USER CODE BEGIN and USER CODE END markers of an existing output
 * file is carried into the new file under the same marker.
 */
public class CodeEngine {
    static final Logger log = Logger.getLogger(CodeEngine.class.getName());

    private static final Pattern USER_CODE = Pattern.compile(
            "/\\* USER CODE BEGIN (.+?) \\*/(.*?)/\\* USER CODE END \\1 \\*/", Pattern.DOTALL);

    private Map dataModel;
    private String templatePath;
    private String outputPath;
    private List<Variable> variables;

    public CodeEngine(Map dataModel, String templatePath, String outputPath, List<Variable> variables) {
        this.dataModel = dataModel;
        this.templatePath = templatePath;
        this.outputPath = outputPath;
        this.variables = variables;
    }

    public void genCode() throws Exception {
        File templateFile = new File(templatePath);
        Configuration cfg = new Configuration(Configuration.VERSION_2_3_33);
        cfg.setDirectoryForTemplateLoading(templateFile.getAbsoluteFile().getParentFile());
        cfg.setDefaultEncoding("UTF-8");
        cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        Template template = cfg.getTemplate(templateFile.getName());

        Map<String, Object> root = new HashMap<String, Object>();
        if (dataModel != null) {
            root.putAll(dataModel);
        }
        if (variables != null) {
            for (Variable var : variables) {
                if (var != null && var.getName() != null && var.getValue() != null) {
                    root.put(var.getName(), var.getValue());
                }
            }
        }
        StringWriter out = new StringWriter();
        template.process(root, out);
        String code = out.toString().replace("#n", "\n").replace("#t", "\t");

        File outputFile = new File(outputPath);
        if (outputFile.exists() && CodeGenerator.isKeepUserCode()) {
            code = keepUserCode(code, new String(Files.readAllBytes(outputFile.toPath()), StandardCharsets.UTF_8));
        }
        if (outputFile.getParentFile() != null) {
            outputFile.getParentFile().mkdirs();
        }
        Files.write(outputFile.toPath(), code.getBytes(StandardCharsets.UTF_8));
        if (log.isDebugEnabled()) {
            log.debug("genCode() - " + templatePath + " -> " + outputPath);
        }
    }

    /**
     * Puts the user sections of the old text into the sections of the same name of the new text.
     * Sections the new text no longer has are dropped.
     */
    private static String keepUserCode(String newCode, String oldCode) {
        Map<String, String> userSections = new HashMap<String, String>();
        Matcher old = USER_CODE.matcher(oldCode);
        while (old.find()) {
            userSections.put(old.group(1), old.group(2));
        }
        Matcher gen = USER_CODE.matcher(newCode);
        StringBuffer result = new StringBuffer();
        while (gen.find()) {
            String user = userSections.get(gen.group(1));
            String section = gen.group(0);
            if (user != null) {
                section = "/* USER CODE BEGIN " + gen.group(1) + " */" + user + "/* USER CODE END " + gen.group(1) + " */";
            }
            gen.appendReplacement(result, Matcher.quoteReplacement(section));
        }
        gen.appendTail(result);
        return result.toString();
    }
}
