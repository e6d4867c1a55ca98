/*
 * Merges repeated calls of the same library method into fewer calls whose argument values are
 * joined with "|". The static factorizeLibMethod(List, String) is the entry point: it groups
 * methods by name and uses canMergeLibMethod to gather methods whose "Equal"-conditioned arguments
 * agree after label lookup in CodeGenerator.getLabeldefines(). It hands each group to
 * factorizeLibMethodList, which builds one merged method through mergeArgumentValue, and the
 * merged list then replaces the contents of the caller's list. The instance method
 * factorizeLibMethod(LibMethod, LibMethod, String) and the inner ListMethod class offer a
 * two-method merge and a copying wrapper outside that path.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class Util {
    static final Logger log=Logger.getLogger(Util.class.getName());
    
    /**
     * Checks whether method2 can be merged into method1, comparing the
     * arguments that carry an "Equal" merge condition.
     */
    public static boolean canMergeLibMethod(LibMethod method1, LibMethod method2, String ipName) {
        boolean result = false;

        if (log.isDebugEnabled())
            log.debug("canMerge : method2 status: "+method2.getStatus() +"method1 status: "+method1.getStatus());

        // Merging needs equal names, a method2 status other than "KO", and an optimizable method1;
        // failing any of these returns false. When method1 has no argument list, the answer is
        // true without looking at method2's arguments.
        if (method1.getName().equals(method2.getName())&&!method2.getStatus().equals("KO")) {
            if (method1.isOptimizale()) {
                result = true;
                List<Argument> argumentList1 = method1.getArguments();
                List<Argument> argumentList2 = method2.getArguments();
                // Arguments are paired by position, so method2 must list at least as many
                // arguments as method1, in the same order, or get(i) throws.
                int i = 0;
                if (argumentList1!=null){
                for (Argument tmpArg: argumentList1){
                    String condition = tmpArg.getMergeCondition();
                    if (tmpArg.getArgument().isEmpty()) { //not a struct field

                        // Values are first replaced through the label map when they name a label,
                        // so a label that resolves to "5" matches a literal "5" in the other
                        // method.
                        String val1 = tmpArg.getValue();
                        if (CodeGenerator.getLabeldefines().get(val1) != null)
                            val1 = CodeGenerator.getLabeldefines().get(val1);
                        String val2 = argumentList2.get(i).getValue();
                        if (CodeGenerator.getLabeldefines().get(val2) != null)
                            val2 = CodeGenerator.getLabeldefines().get(val2);

                        // Only arguments whose merge condition is "Equal" (in any case) are
                        // compared; the else branches bind to the inner null test. Two non-null
                        // values must match, two nulls keep the result true, and one null against
                        // a value rejects the merge.
                        if (condition != null && condition.equalsIgnoreCase("Equal"))
                            if (val1 != null && val2 != null) {
                                if (!val1.equals(val2)) {
                                    result = false;
                                    break;
                                }
                            }else if (val1 == null && val2 == null)
                                {result=true;

                            } else {
                                result = false;
                                break;
                            }
                    } else {

                        // Struct fields are paired by position j inside the matching argument of
                        // method2; only leaf fields, with no nested arguments, are compared, and a
                        // mismatch returns false immediately.
                        int j = 0;

                        for (Argument subArg : tmpArg.getArgument()) {
                            String subCondition = subArg.getMergeCondition();

                            if (subArg.getArgument().size() == 0) {

                                String sval1 = subArg.getValue();
                                if (CodeGenerator.getLabeldefines().get(sval1) != null)
                                    sval1 = CodeGenerator.getLabeldefines().get(sval1);
                                String sval2 = argumentList2.get(i).getArgument().get(j).getValue();
                                if (CodeGenerator.getLabeldefines().get(sval2) != null)
                                    sval2 = CodeGenerator.getLabeldefines().get(sval2);

                                if (subCondition != null && subCondition.equalsIgnoreCase("Equal"))
                                    if (sval1 != null && sval2 != null) {
                                        if (!sval1.equals(sval2)) {
                                            result = false;
                                            return result;
                                        }
                                    }else if (sval1 != null || sval2 != null) {
                                        // Same null rule as for plain arguments: exactly one null
                                        // value rejects the merge.
                                        result = false;
                                        return result;
                                    }
                                    
                            }
                            j++;
                        }

                    }
                    i++;
                }
              }
              else
                  result=true;
            } else {
                // doNotMerge
                result = false;
            }
        } else
            result = false;
        return result;
    }

    /************************************************/
    /*         Merge methods optimization           */
    /************************************************/
    
    public List<LibMethod> factorizeLibMethod(LibMethod method1, LibMethod method2, String ipName) {
        List<LibMethod> result = new ArrayList<LibMethod>();
        // With equal names, builds one method carrying both comments joined by a space, plus
        // method2's return HAL and hard code. Each non-struct argument of method1 gets "v1|v2"
        // when the two selected values differ (for example "A" and "B" become "A|B"), or v1 when
        // they are equal. The value is written onto method1's own Argument object, so method1 is
        // changed too; a copy of that argument then replaces or is added to the merged method's
        // argument.
        if (method1.getName().equals(method2.getName())) {
            LibMethod mergedMethod = new LibMethod(method1.getType(), method1.getName(),

                    method1.getComment() + " " + method2.getComment(), method2.getReturnHAL(),
                    method2.getHardCode());
            List<Argument> argumentsList = method1.getArguments();
            Iterator<Argument> argsIt = argumentsList.iterator();
            while (argsIt.hasNext()) {
                Argument argument = argsIt.next();
                Argument argRef=argument;
                if (!argument.getGenericType().equals("struct")) {

                    if (!method1.getSelectedArgument(argument.getName()).getValue()
                            .equals(method2.getSelectedArgument(argument.getName()).getValue())) {
                        argRef.setValue(method1.getSelectedArgument(argument.getName()).getValue() + "|"
                                + (method2.getSelectedArgument(argument.getName()).getValue()));
                    }
                    else
                        argRef.setValue(method1.getSelectedArgument(argument.getName()).getValue());
                }
                if (mergedMethod.argumentExists(argument.getName()))
                    mergedMethod.setArgument(new Argument(argRef));
                else {

                    mergedMethod.addArgument(new Argument(argRef));

                }
            }
            // The status becomes the IP name, then every part the merged method holds is passed to
            // the full constructor to build the returned object.
            mergedMethod.setStatus(ipName);
            LibMethod methodToAdd = new LibMethod(mergedMethod.getType(), mergedMethod.getName(),
                    mergedMethod.getComment(), mergedMethod.isOptimizale(),mergedMethod.getStatus(),(ArrayList<Argument>) mergedMethod.getArguments(), mergedMethod.getHardCode(),
                    mergedMethod.getReturnStatements(), mergedMethod.getCallBackMethod(), mergedMethod.getReturnHAL(),
                    mergedMethod.isIpInitMethod());
            result.add(methodToAdd);
            
            if (log.isDebugEnabled())
                log.debug("Merged method status: "+ methodToAdd.getStatus());
            
        } else {
            // Different names: both methods are returned unmerged as new LibMethod objects,
            // method1 first.
            result.add(new LibMethod(method1.getType(), method1.getName(), method1.getComment(),
                    method1.isOptimizale(),method1.getStatus(),(ArrayList<Argument>) method1.getArguments(), method1.getHardCode(),
                    method1.getReturnStatements(), method1.getCallBackMethod(), method1.getReturnHAL(),
                    method1.isIpInitMethod()));
            
            if (log.isDebugEnabled())
                log.debug("Merged method status with no merge: "+ method1.getStatus()+" "+ method2.getStatus());
            
            result.add(new LibMethod(method2.getType(), method2.getName(), method2.getComment(),
                    method2.isOptimizale(),method2.getStatus(),(ArrayList<Argument>) method2.getArguments(), method2.getHardCode(),
                    method2.getReturnStatements(), method2.getCallBackMethod(), method2.getReturnHAL(),
                    method2.isIpInitMethod()));
            
        }

        return result;
    }

    /**
     * Wraps a list of LibMethod objects, each rebuilt through the full constructor. For an empty
     * input list, methodList stays null, not empty.
     */
    class ListMethod
    {
        List<LibMethod> methodList;

        public ListMethod() {
        }

        /**
         * @param methods
         */
        public ListMethod (List<LibMethod> methods)
        {
            Iterator<LibMethod> iterator = methods.iterator();
            while (iterator.hasNext()){
                LibMethod m = iterator.next();
                if (methodList==null)    
                      methodList=new ArrayList<LibMethod>();
                methodList.add(new LibMethod( m.getType(),
                          m.getName(),
                          m.getComment(),
                          m.isOptimizale(),
                          m.getStatus(),
                          (ArrayList<Argument>)m.getArguments(),
                          m.getHardCode(),
                          m.getReturnStatements(),
                          m.getCallBackMethod(),
                          m.getReturnHAL(),
                          m.isIpInitMethod()));
                  }
                        
        }
      
        public List<LibMethod> getMethodList()
        {
            return methodList;
        }
        public void setMethodList(List<LibMethod> methodList)
        {
            this.methodList = methodList;
        }
    }  
    
    /**
     * Merges the distinct values of the given arguments into result
     */
    public static  void mergeArgumentValue(List<Argument> argumentList, Argument result,String ipName) {
        // Distinct values are joined with "|" in first-seen order, so "A", "B", "A" gives "A|B".
        // An empty list sets the value to null.
        List<String> valueList=new ArrayList<>();
        String argValue=null;
        String mergeCond = result.getMergeCondition();
        String mergeOp="|";
        //join the distinct values

        if (!result.getGenericType().equals("struct")){
        for (Argument argument:argumentList){
            String newValue = argument.getValue();
              if (!valueList.contains(newValue)){
                  valueList.add(newValue);
                  if (argValue!=null){
                      if ("BitwiseOr".equals(mergeCond))
                          mergeOp="|";
                      argValue = argValue.concat(mergeOp+newValue);
                  }
                  else
                      argValue=newValue;
              
                  }
            }
        result.setValue(argValue);
        }
        //if arguments is a struct, need to  span Subarguments
        else{
            // For a struct, each sub-argument of result is merged on its own: the same-named
            // sub-argument is taken from every input argument and the method recurses, so nested
            // structs are handled level by level.
            List<Argument> subArgList = result.getArgument();
             for (Argument subArg:subArgList){
                 List<Argument> SelectedSubArgList = new ArrayList<>();
                 for (Argument argument: argumentList){
                     SelectedSubArgList.add(argument.getSubArgument(subArg.getName()));
                     }
                 mergeArgumentValue (SelectedSubArgList,subArg,ipName);
                 }
            }
        // Runs for both kinds, after the value or every sub-argument is set, passing the IP name
        // to argStatus.
        result.argStatus(ipName);
    }
  
    
    public static List<LibMethod> factorizeLibMethodList(List<LibMethod> methodList, String ipName) {
        List<LibMethod> result = new ArrayList<LibMethod>();
        // The list must be non-empty; its first method serves as the template for the name,
        // comment, hard code and other parts of the result.
        LibMethod method1 = methodList.get(0);
        // Only an optimizable first method with at least one other method is merged. The static
        // factorizeLibMethod only groups several methods when canMergeLibMethod accepted them,
        // which already requires the first to be optimizable, so from that caller the else branch
        // sees a single method.
        if (method1.isOptimizale()&&methodList.size()>1) {
            
                LibMethod mergedMethod = new LibMethod(method1.getType(), method1.getName(),
                        method1.getComment(), method1.isOptimizale(), method1.getStatus(), null,
                        method1.getHardCode(), method1.getReturnStatements(), method1.getCallBackMethod(),
                        method1.getReturnHAL(), method1.isIpInitMethod());
                List<Argument> argumentsList = method1.getArguments();
                Iterator<Argument> argsIt = argumentsList.iterator();
                Argument argRef = new Argument();
                while (argsIt.hasNext()) {
                    // For each argument of the first method, a copy of the same-named argument is
                    // taken from every method in the list, including the first, and the values are
                    // merged into a copy of the first one's argument.
                    Argument argument = new Argument(argsIt.next());
                    List<Argument> argumentToMerge = new ArrayList<>();
                    for (LibMethod tmpMethod:methodList){
                         Argument argToAdd = new Argument(tmpMethod.getSelectedArgument(argument.getName()));
                         argumentToMerge.add(argToAdd);
                        
                    }
                    argRef =new Argument (argumentToMerge.get(0));
                    mergeArgumentValue (argumentToMerge,argRef,ipName);

                    mergedMethod.addArgument ( argRef  );
                        
                    }
                // The merged method's status is set to the IP name, replacing the status taken
                // from the first method.
                mergedMethod.setStatus(ipName);
                result.add(mergedMethod);
                
                return  result;
              }
        else {
            result.add(new LibMethod(method1.getType(), method1.getName(), method1.getComment(),
                    method1.isOptimizale(),method1.getStatus(),(ArrayList<Argument>) method1.getArguments(), method1.getHardCode(),
                    method1.getReturnStatements(), method1.getCallBackMethod(), method1.getReturnHAL(),
                    method1.isIpInitMethod()));
        }
        return result;
    }

    
    
    /**
     * Factorize the Mxlibs
     * @param methods
     */
    public static void factorizeLibMethod(List<LibMethod> methods,String ipName) {
        List<LibMethod> result = new ArrayList<>();

        // Method names are collected in first-seen order, so the output groups same-named methods
        // together in that order even when the input interleaves them.
        List<String> methodNames = new ArrayList<>();
        for (LibMethod method: methods){
            String name = method.getName();
            if (!methodNames.contains(name))
                methodNames.add(name);

            }
        for (String methodName:methodNames){
            List<LibMethod> factorizedMethod = new ArrayList<>();
            List<LibMethod> listToFactorize = new ArrayList<>();
            for (LibMethod method: methods){
                if (method.getName().equals(methodName))
                    listToFactorize.add(method);    
            }
            List<LibMethod> intoResult = new ArrayList<>();
            int k=0; 
            // Greedy grouping within one name: each method not yet absorbed (as judged by
            // existIntoList) starts a group and pulls in every later, unabsorbed method that
            // canMergeLibMethod accepts against it. Pulled-in methods go into intoResult so they
            // are skipped later. For example, with m0, m1 and m2 where only m0 and m2 can merge,
            // the result is merge(m0, m2) followed by m1 alone.
            for (LibMethod methodForTest : listToFactorize) {
                List<LibMethod> toMerge = new ArrayList<>();
                if (!methodForTest.existIntoList(intoResult)) {
                    List<LibMethod> asResult = new ArrayList<>();

                    toMerge.add(methodForTest);
                    // The last method has no later ones to scan, so it forms a group by itself.
                    if (k!=listToFactorize.size()-1)
                        for (LibMethod methodTmp : listToFactorize.subList(k+1,listToFactorize.size())) {
                            if (!methodTmp.existIntoList(intoResult) && canMergeLibMethod(methodForTest, methodTmp,ipName)) {
                                toMerge.add(methodTmp);
                                intoResult.add(methodTmp);
                            } else {
                                if (log.isDebugEnabled())
                                    log.debug("Can't merge Method " + methodForTest.getName());
                            }
                        }
                    asResult = Util.factorizeLibMethodList(toMerge,ipName);
                    factorizedMethod.addAll(asResult);
                }
                k++;
           }
           for (LibMethod method :factorizedMethod)
           {
               result.add(method);
           }
        }    
        // The caller's list is changed in place: it is cleared and refilled with new LibMethod
        // objects built from the results, so references held to the old entries no longer appear
        // in it.
        methods.clear();
        for (LibMethod  m: result)
                            methods.add(new LibMethod( m.getType(),
                                    m.getName(),
                                    m.getComment(),
                                    m.isOptimizale(),
                                    m.getStatus(),
                                    (ArrayList<Argument>)m.getArguments(),
                                    m.getHardCode(),
                                    m.getReturnStatements(),
                                    m.getCallBackMethod(),
                                    m.getReturnHAL(),
                                    m.isIpInitMethod())); 
   }
}
