/*
 * Describes one generated init function for a peripheral: its name, IP, rank, driver, target core
 * and whether it is emitted and static. Both main constructors register the IP's driver with
 * CodeGenerator and derive a rank that puts GPIO, BDMA, DMA and MDMA first when the generator
 * reports them as used. The seven-argument constructor, resetSettings and isInitializerCore
 * compare the IP's initializer core against this object's core on dual-core MCUs. When they differ
 * and a core is set, the function is marked not generated and non-static.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mxsystem.MxSystem;

public class fctDefinition implements Cloneable{
    private int rank;
    private String 	functionName;
    private String 	ipName = "";
    private String 	ipgenericName;
    public Boolean 	isNotGenerated;
    public Boolean	isStatic = true;
    private String	ipType = "peripheral";
    private String	driver = "HAL";
    private Boolean bspUsed = false;

    /**
     * Held in normalized form: upper case, with spaces and hyphens turned into underscores.
     */
    private String core = "";
    /**
     * Caches the last dual-core ownership check; it stays true on single-core MCUs.
     */
    private boolean initializerCore=true;

    public fctDefinition(int rank, String ipName, String genericName, String functionName, Boolean Generated)
    {
        this.functionName=functionName;
        this.ipName=ipName;
        this.isNotGenerated= Generated;
        this.isStatic=true;
        // Here driver still holds its field default, so the IP is registered with HAL.
        CodeGenerator.addDriversIPMap(ipName,driver);

        int previous_rank = 0;
        // Used DMA-type controllers are ranked right after GPIO, in the order BDMA, DMA, MDMA.
        // Each counts only the used controllers ahead of it. With GPIO and DMA used but not BDMA,
        // DMA gets 1 + 1 = 2; any other IP keeps the caller's rank.
        if (ipName.equals("GPIO")  && (CodeGenerator.isGPIOUsed(this.core))) {
            this.rank = 1;
        }
        else if (ipName.equals("BDMA")  && (CodeGenerator.isBDMAUsed(this.core))) {
        	
        	if(CodeGenerator.isGPIOUsed(this.core)) { previous_rank ++; };
        	this.rank = previous_rank + 1;
        }
        else if (ipName.equals("DMA")  && (CodeGenerator.isDMAUsed(this.core))) {
        	
        	if(CodeGenerator.isGPIOUsed(this.core)) { previous_rank ++; };
        	if(CodeGenerator.isBDMAUsed(this.core)) { previous_rank ++; };
        	this.rank = previous_rank + 1;
        }
        else if (ipName.equals("MDMA")  && (CodeGenerator.isMDMAUsed(this.core))) {
        	
        	if(CodeGenerator.isGPIOUsed(this.core)) { previous_rank ++; };
        	if(CodeGenerator.isBDMAUsed(this.core)) { previous_rank ++; };
        	if(CodeGenerator.isDMAUsed(this.core)) { previous_rank ++; };
        	this.rank = previous_rank + 1;
        } else {
        	this.rank=rank;
        }
        this.ipgenericName=genericName;
    }

    public fctDefinition(int rank, String ipName, String genericName, String functionName, Boolean Generated, String Drv, String _core)
    {
        this.functionName=functionName;
        this.ipName=ipName;
        this.driver=Drv;
        int previous_rank = 0;

        CodeGenerator.addDriversIPMap(ipName,driver);

        if (ipName.equals("GPIO")  && (CodeGenerator.isGPIOUsed(this.core))) {
            this.rank = 1;
        }
        else if (ipName.equals("BDMA")  && (CodeGenerator.isBDMAUsed(this.core))) {
        	
        	if(CodeGenerator.isGPIOUsed(this.core)) { previous_rank ++; };
        	this.rank = previous_rank + 1;
        }
        else if (ipName.equals("DMA")  && (CodeGenerator.isDMAUsed(this.core))) {
        	
        	if(CodeGenerator.isGPIOUsed(this.core)) { previous_rank ++; };	
        	if(CodeGenerator.isBDMAUsed(this.core)) { previous_rank ++; };
        	this.rank = previous_rank + 1;
        }
        else if (ipName.equals("MDMA")  && (CodeGenerator.isMDMAUsed(this.core))) {
        	
        	if(CodeGenerator.isGPIOUsed(this.core)) { previous_rank ++; };
        	if(CodeGenerator.isBDMAUsed(this.core)) { previous_rank ++; };
        	if(CodeGenerator.isDMAUsed(this.core)) { previous_rank ++; };
        	this.rank = previous_rank + 1;
        } else {
        	this.rank=rank;
        }
        this.ipgenericName=genericName;
        // For example, "Cortex-M4" becomes "CORTEX_M4", which matches the normalization applied to
        // the initializer core in the check below.
        this.core = _core.toUpperCase().replace(" ", "_").replace("-", "_");
        

        IP ip = MxSystem.getMxMcu().getIP(ipName);
        // Both sides are normalized identically before comparing, so spacing and hyphen
        // differences in core names do not count as a mismatch.
        if ( (CodeGenerator.isMCUDualCore()) && (!CodeGenerator.getIPCoreInitializer(ip).toUpperCase().replace(" ", "_").replace("-", "_").equals(this.core))){
            this.initializerCore=false;
        }

        // An explicit Generated value overrides the core check; only a null value lets a
        // non-owning core suppress generation. When a value is given, isStatic keeps its field
        // default of true.
        if ((!_core.isEmpty())&&(!this.initializerCore)&&(Generated==null))
        {
            this.isNotGenerated= true;
            this.isStatic=false;
        }

        else {
            if (Generated !=null) this.isNotGenerated=Generated;
            else this.isNotGenerated=false;
        }
    }

    /**
     * Repeats the constructor's ownership check against the current core, but ignores any earlier
     * explicit generation flag. It also restores isStatic to true whenever this core owns the IP.
     */
    public void resetSettings(){
        IP ip = MxSystem.getMxMcu().getIP(ipName);
        if ( (CodeGenerator.isMCUDualCore()) && (!CodeGenerator.getIPCoreInitializer(ip).toUpperCase().replace(" ", "_").replace("-", "_").equals(this.core))){
            this.initializerCore=false;
        } else {
            this.initializerCore=true;
        }

        if ((!this.core.isEmpty())&&(!this.initializerCore))
        {
            this.isNotGenerated= true;
            this.isStatic=false;
        }

        else {
            this.isNotGenerated=false;
            this.isStatic=true;
        }
    }

    /**
     * Copies everything except core and initializerCore, which keep their field defaults in the
     * copy. Unlike the other constructors, it does not register a driver with CodeGenerator.
     */
    public fctDefinition(fctDefinition ref)
    {
        this.functionName=ref.getFunctionName();
        this.ipName=ref.getIpName();
        this.ipType=ref.getIpType();
        this.isNotGenerated=ref.getIsNotGenerated();
        this.isStatic = ref.IsStatic();
        this.rank=ref.getRank();
        this.driver=ref.getDriver();
        this.ipgenericName=ref.getIpgenericName();
        this.bspUsed=ref.getBspUsed();
    }


    public String getIpgenericName() {
        return ipgenericName;
    }

    public void setIpgenericName(String ipgenericName) {
        this.ipgenericName = ipgenericName;
    }

    public String getFunctionName() {
        return functionName;
    }


    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }


    public String getIpName() {
        return ipName;
    }

    public String getIpType() {
        return ipType;
    }

    public void setIpType(String ipType) {
        this.ipType = ipType;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        int previous_rank = 0;
        this.rank = rank;
    }


    public void setIpName(String ipName) {
        this.ipName = ipName;
    }


    public Boolean getIsNotGenerated() {
        return isNotGenerated;
    }


    public void setIsNotGenerated(Boolean isNotGenerated) {
        this.isNotGenerated = isNotGenerated;
    }


    public Boolean IsStatic() {
        return isStatic;
    }

    public Boolean getIsStatic() {
        return isStatic;
    }

    public void setIsStatic(Boolean isStatic) {
        this.isStatic = isStatic;
    }


    @Override
    public Object clone() {
        // Clones through the copy constructor rather than Object.clone, so the copy has the same
        // uncopied core state.
        return new fctDefinition(this);
    }


    public String getDriver() {
        return driver;
    }


    public void setDriver(String driver) {
        this.driver = driver;
    }


    public Boolean getBspUsed() {
        return bspUsed;
    }


    public void setBspUsed(Boolean bspUsed) {
        this.bspUsed = bspUsed;
    }


    public String getCore() {
        return core;
    }

    public void setCore(String core) {
        // Normalizes the same way as the constructor, so later ownership checks compare
        // like-formatted names.
        this.core = core.toUpperCase().replace(" ", "_").replace("-", "_");
    }

    public boolean isInitializerCore() {
        // Recomputes ownership on every call and updates the cached flag, so it reflects any core
        // set through setCore since construction.
        IP ip = MxSystem.getMxMcu().getIP(ipName);
        if ( (CodeGenerator.isMCUDualCore()) && (!CodeGenerator.getIPCoreInitializer(ip).toUpperCase().replace(" ", "_").replace("-", "_").equals(this.core))){
            initializerCore=false;
            return false;
        } else {
            initializerCore=true;
            return true;
        }
    }

    public void setInitializerCore(boolean initializerCore) {
        this.initializerCore = initializerCore;
    }
}
