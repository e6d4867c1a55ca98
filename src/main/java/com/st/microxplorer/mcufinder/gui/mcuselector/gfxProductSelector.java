/*
 * Estimates graphics performance for a chosen display setup and writes a per-MCU score into the
 * shared MCU database. The package-private change methods map menu strings to display size,
 * framebuffer count, colour depth, and RAM and flash burst timings, and each one ends by calling
 * process_clock. That method recomputes the cached pixel clock, framebuffer RAM need and DMA2D
 * throughput figures, then scores every filtered MCU by its family and frequency. Getters return
 * the cached figures rounded to two decimals, while getCurrentPixelClock and getCurrentScore
 * compute a figure for one family and frequency on demand.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.db.PeriphInfo;

public class gfxProductSelector {

    /**
     * Display geometry and interface settings. display_fb is how many framebuffers count toward
     * the RAM estimate, and framebuffer_bpp is the colour depth used in every bandwidth and size
     * formula.
     */
    int                display_width                  = 320;
    int                display_height                 = 240;
    int                display_dsi                    = 0;         /* 0 = RGB, 1 = DSI */
    int                display_fb                     = 2;         /* number of framebuffers */
    int                framebuffer_bpp                = 16;        /* RGB565 */

    /* RAM configuration */
    int                ram_burst8x32_rd               = 9;         /* RDCLK */
    int                ram_burst8x32_wr               = 9;         /* RDCLK */
    int                ram_burst16x32_rd              = 17;        /* RDCLK */

    /* Flash configuration */
    int                flash_xspi                     = 0;         /* 0 = Flash, 1 = xSPI */
    int                flash_burst8x32_rd             = 19;        /* SYSCLK */
    int                flash_burst_extra_cycle_180    = 2;
    int                flash_burst_extra_cycle_200    = 5;
    /**
     * Timing copies used for STM32H7 and for the 200-frequency figures. Java runs field
     * initializers in order, so these start as 9, 9 and 17, and every ramChange branch sets them
     * equal to the base values again.
     */
    int                ram_burst8x32_rd_h7            = ram_burst8x32_rd;
    int                ram_burst8x32_wr_h7            = ram_burst8x32_wr;
    int                ram_burst16x32_rd_h7           = ram_burst16x32_rd;
    /**
     * Starts as 5, copied from flash_burst_extra_cycle_200 above, and flashChange keeps it equal
     * to that field. It is the extra flash cycle count added in the H7 and 200-frequency collision
     * estimates.
     */
    int                flash_burst_extra_cycle_400    = flash_burst_extra_cycle_200;

    /* Results */
    double             maximum_pixelclock           = 0;
    private double PixelClock;
    private double RequirementTAMSize;
    private double DMA2DPixelOpWithPrefetch;
    private double DMA2DPixelOpWithPrefetchMin;
    /**
     * Added to display_fb in the RAM estimate; setExtraFrameBuff sets it to 0 or 1.
     */
    int  extra_fb = 0; /* 0 = no, 1 = yes */
    private double MaximumSystemPixelClock;
    private double MinimumSystemPixelClock;

    /**
     * Applies the default selection. The flash timing field initializers are replaced here, since
     * flashChange("Internal Flash") sets 15, 6 and 9. Each change call already runs process_clock,
     * so the final call repeats the same work and leaves the same results.
     */
    public gfxProductSelector() {
        sizeChange("320x240");
        sizeInterface("RGB Parallel 16-bit - RGB565");
        formatChange("24bpp - RGB888");
        ramChange("Internal RAM");
        flashChange("Internal Flash");
        process_clock();
    }
    
    /**
     * Restores the same defaults as the constructor, including a recomputation and rescoring of
     * every filtered MCU. extra_fb is not touched, so an earlier setExtraFrameBuff choice stays in
     * the RAM estimate.
     */
    public void reset(){
        sizeChange("320x240");
        sizeInterface("RGB Parallel 16-bit - RGB565");
        formatChange("24bpp - RGB888");
        ramChange("Internal RAM");
        flashChange("Internal Flash");
        process_clock();
    }
    
    /**
     * Returns the database singleton that process_clock reads its filtered MCU list from and
     * writes scores into.
     */
    public DbMcus getDB(){
        return DbMcus.getDbManager();
    }
    
       /**
        * Takes height before width, the reverse of the "WxH" strings used by the String overload.
        */
       void sizeChange(int h, int w) {
        this.display_width = w;
        this.display_height = h;
        this.process_clock();
       }
       
       /**
        * A string that matches none of the cases leaves the size as it was, but the results are
        * still recomputed.
        */
       void sizeChange(String item) {
           switch(item) {
             case("800x600"):
               this.display_width = 800;
               this.display_height = 600;
               break;
             case("800x480"):
                 this.display_width = 800;
                 this.display_height = 480;
                 break;
             case("640x480"):
                 this.display_width = 640;
                 this.display_height = 480;
                 break;
             case("480x272"):
                 this.display_width = 480;
                 this.display_height = 272;
                 break;
             case("320x240"):
                 this.display_width = 320;
                 this.display_height = 240;
                 break;
           }
           this.process_clock();
       }
        
        /**
         * All three parallel RGB choices give the same two framebuffers and no DSI, so bus width
         * changes no estimate. Only "DSI Command" drops to one framebuffer, which halves the RAM
         * figure, and unknown text falls back to the parallel setting.
         */
        void sizeInterface(String item) {
           switch(item) {
             case("RGB Parallel 16-bit - RGB565"):
                 this.display_fb = 2;
                 this.display_dsi = 0;
                 break;
             case("RGB Parallel 18-bit - RGB666"):
                 this.display_fb = 2;
                 this.display_dsi = 0;
                 break;
             case("RGB Parallel 24-bit - RGB888"):
                 this.display_fb = 2;
                 this.display_dsi = 0;
                 break;
             case("DSI Video"):
                 this.display_fb = 2;
                 this.display_dsi = 1;
                 break;
             case("DSI Command"):
                 this.display_fb = 1;
                 this.display_dsi = 1;
                 break;
             default:
               this.display_fb = 2;
               this.display_dsi = 0;
         }
           this.process_clock();
        } 
        
        /**
         * Unknown text falls back to 16 bits per pixel rather than keeping the old depth.
         */
        void formatChange(String item) {
            switch(item) {
              case("16bpp - RGB565"):
                  this.framebuffer_bpp = 16;
                  break;
              case("24bpp - RGB888"):
                  this.framebuffer_bpp = 24;
                  break;
              case("32bpp - ARGB8888"):
                  this.framebuffer_bpp = 32;
                  break;
              default:
                this.framebuffer_bpp = 16;
          }
            this.process_clock();
         }
        
        /**
         * Sets read and write burst cycle counts for the chosen memory and copies them into the
         * _h7 fields, so H7 and non-H7 estimates share RAM timings. The 16-bit SDRAM and PSRAM
         * choices get identical numbers, and unknown text acts as internal RAM.
         */
        void ramChange(String item) {
            switch(item) {
              /* RAM configuration */
              case("Internal RAM"):
                this.ram_burst8x32_rd = 9;         /* RDCLK */
                this.ram_burst8x32_wr = 9;         /* RDCLK */
                this.ram_burst16x32_rd = 17;  
                this.ram_burst8x32_rd_h7 =  this.ram_burst8x32_rd ;      
                this.ram_burst8x32_wr_h7 = this.ram_burst8x32_wr ;        
                this.ram_burst16x32_rd_h7 = this.ram_burst16x32_rd;       
                break;
              case("External SDRAM 16-bit"):
                this.ram_burst8x32_rd          = 44;         /* RDCLK */
                this.ram_burst8x32_wr          = 9;         /* RDCLK */
                this.ram_burst16x32_rd         = 76;
                this.ram_burst8x32_rd_h7 =  this.ram_burst8x32_rd ;      
                this.ram_burst8x32_wr_h7 = this.ram_burst8x32_wr ;        
                this.ram_burst16x32_rd_h7 = this.ram_burst16x32_rd; 
                break;
              case("External SDRAM 32-bit"):
                this.ram_burst8x32_rd          = 28;        /* RDCLK */
                  this.ram_burst8x32_wr          = 9;         /* RDCLK */
                  this.ram_burst16x32_rd         = 44;
                  this.ram_burst8x32_rd_h7 =  this.ram_burst8x32_rd ;      
                  this.ram_burst8x32_wr_h7 = this.ram_burst8x32_wr ;        
                  this.ram_burst16x32_rd_h7 = this.ram_burst16x32_rd;  
                  break;
              case("External Synchronous PSRAM 16-bit"):
                this.ram_burst8x32_rd          = 44;        /* RDCLK */
                  this.ram_burst8x32_wr          = 9;         /* RDCLK */
                  this.ram_burst16x32_rd         = 76;
                  this.ram_burst8x32_rd_h7 =  this.ram_burst8x32_rd ;      
                  this.ram_burst8x32_wr_h7 = this.ram_burst8x32_wr ;        
                  this.ram_burst16x32_rd_h7 = this.ram_burst16x32_rd; 
                break;
              default:
                  this.ram_burst8x32_rd = 9;         /* RDCLK */
                  this.ram_burst8x32_wr = 9;         /* RDCLK */
                  this.ram_burst16x32_rd = 17;  
                  this.ram_burst8x32_rd_h7 =  this.ram_burst8x32_rd ;      
                  this.ram_burst8x32_wr_h7 = this.ram_burst8x32_wr ;        
                  this.ram_burst16x32_rd_h7 = this.ram_burst16x32_rd;       
            }
            this.process_clock();
         }
        
        /**
         * flash_xspi picks which throughput model process_clock uses: 1 selects the prefetch model
         * and 0 the collision model. The extra-cycle counts are added to the flash burst at 180
         * and 200 frequencies, and they are zero for every external choice.
         */
        void flashChange(String item) {
            switch(item) {
              case("Internal Flash"):
                this.flash_xspi  = 0;         /* 0 = Flash, 1 = xSPI */
                  this.flash_burst8x32_rd  = 15;        /* SYSCLK */
                  this.flash_burst_extra_cycle_180 = 6;         /* @ 180MHz */
                  this.flash_burst_extra_cycle_200 = 9;         /* @ 200MHz */
                  this.flash_burst_extra_cycle_400 = flash_burst_extra_cycle_200;
                break;
              case("Parallel NOR Flash x16 FCPU/2"):
                this.flash_xspi  = 0; /* 0 = Flash, 1 = xSPI */
                  this.flash_burst8x32_rd  = 44;        /* SYSCLK */
                  this.flash_burst_extra_cycle_180 = 0;         /* @ 180MHz */
                  this.flash_burst_extra_cycle_200 = 0;         /* @ 200MHz */
                  this.flash_burst_extra_cycle_400 = flash_burst_extra_cycle_200;
                  break;
              case("External QuadSPI DDR FCPU/3"):
                this.flash_xspi = 1;         /* 0 = Flash, 1 = xSPI */
                  this.flash_burst8x32_rd = 96;        /* SYSCLK */
                  this.flash_burst_extra_cycle_180 = 0;         /* @ 180MHz */
                  this.flash_burst_extra_cycle_200 = 0;         /* @ 200MHz */
                  this.flash_burst_extra_cycle_400 = flash_burst_extra_cycle_200;
                  break;
             case("External Dual QuadSPI SDR FCPU/3"):
                  this.flash_xspi  = 1;         /* 0 = Flash, 1 = xSPI */
                  this.flash_burst8x32_rd  = 48;        /* SYSCLK */
                  this.flash_burst_extra_cycle_180 = 0;         /* @ 180MHz */
                  this.flash_burst_extra_cycle_200 = 0;         /* @ 200MHz */
                  this.flash_burst_extra_cycle_400 = flash_burst_extra_cycle_200;
                  break;
              case("Parallel OctoSPI DDR FCPU/2"):
                this.flash_xspi = 1;         /* 0 = Flash, 1 = xSPI */
                  this.flash_burst8x32_rd = 42;        /* SYSCLK */
                  this.flash_burst_extra_cycle_180 = 0;        /* @ 180MHz */
                  this.flash_burst_extra_cycle_200 = 0;        /* @ 200MHz */
                  this.flash_burst_extra_cycle_400 = flash_burst_extra_cycle_200;
                  break;
              default:
                this.flash_xspi  = 0;         /* 0 = Flash, 1 = xSPI */
                  this.flash_burst8x32_rd  = 15;        /* SYSCLK */
                  this.flash_burst_extra_cycle_180 = 6;         /* @ 180MHz */
                  this.flash_burst_extra_cycle_200 = 9;         /* @ 200MHz */
                  this.flash_burst_extra_cycle_400 = flash_burst_extra_cycle_200;
            }
            this.process_clock();
        }

        
        
        /**
         * Width × height × 72, divided by one million. For 320x240 this is 76,800 × 72 / 1e6 =
         * 5.5296.
         */
        private double getEstimatedPixelClock(int displayWidth, int displayHeight)
    {
         return ((double)displayWidth * (double)displayHeight * 60.0 * 1.2 / 1000.0 / 1000.0);
    }
        
        /**
         * Divides the frequency by the cycles spent per framebuffer fetch, (burst16 + burst8) ×
         * 1.1 × bpp / 512. Internal RAM at 24 bpp gives 26 × 1.1 × 24 / 512 ≈ 1.3406, so a
         * frequency of 200 yields about 149.18 and 120 about 89.51.
         */
        private double getMaximumSystemPixelClock(int ramBurst16x32_rd, int ramBurst8x32_rd, int framebufferBpp, double systemFrequency)
    {	
        double maximumSystemPixelClock = 0.0;
          maximumSystemPixelClock = (ramBurst16x32_rd + ramBurst8x32_rd);
          maximumSystemPixelClock *= 1.1;
          maximumSystemPixelClock *= (double)framebufferBpp;
          maximumSystemPixelClock /= 512.0;
          maximumSystemPixelClock = systemFrequency/maximumSystemPixelClock;

          return maximumSystemPixelClock;
    }
        
        /**
         * Size of one framebuffer in kilobytes; 320x240 at 16 bpp is 150.
         */
        private double getFramebufferSize(int displayWidth, int displayHeight, int framebufferBpp)
    {
        //in KB
          return (double)displayWidth * (double)displayHeight * (double)framebufferBpp / 8.0 / 1024.0;
    }
        
        /**
         * One framebuffer size multiplied by the framebuffer count. For 320x240 at 24 bpp with two
         * framebuffers this is 225 × 2 = 450.
         */
        private double getRequiredRAMSize(int displayWidth, int displayHeight, int framebufferBpp, int framebufferNumber)
    {
        //in KB
          return (double)displayWidth * (double)displayHeight * (double)framebufferBpp * (double)framebufferNumber / 8.0 / 1024.0;
    }

        /**
         * The size of one framebuffer multiplied by a further 24.
         */
        private double getRequiredFlashize(int displayWidth, int displayHeight, int framebufferBpp)
    {
        //in KB
          return (double)displayWidth * (double)displayHeight * (double)framebufferBpp * 24.0 / 8.0 / 1024.0;
    }
        
        /**
         * Fraction of system cycles the display fetch takes from RAM, equal to burst16 × bpp ×
         * pixel clock / (512 × frequency). For 320x240 at 24 bpp with internal RAM at 200: 17 × 24
         * × 5.5296 / 102,400 ≈ 0.0220. A result of 1 or more leaves zero or negative cycles for
         * DMA2D in the callers.
         */
        private double getLTDCRAMUsage(int displayWidth, int displayHeight, int framebufferBpp, int ramBurst16x32_rd, double systemFrequency)
    {
        double ltdc_fetch_period = 0.0;
          ltdc_fetch_period= 512.0;
          ltdc_fetch_period= ltdc_fetch_period/(double)framebufferBpp;
          ltdc_fetch_period= ltdc_fetch_period/getEstimatedPixelClock(displayWidth, displayHeight);
          ltdc_fetch_period= ltdc_fetch_period*systemFrequency;
          ltdc_fetch_period= (ramBurst16x32_rd)/ltdc_fetch_period ;

          return ltdc_fetch_period;
    }
        
        private double getDMA2DPixelOpWithCollision( int displayWidth, int displayHeight, int framebufferBpp,int ramBurst16x32_rd, int ramBurst8x32_rd ,
                int ramBurst8x32_wr ,int flashBurst8x32_rd,double systemFrequency)
    {	
        double dma2d_number_of_cycle_per_s=0;
          double dma2d_number_of_cycle_per_pixel=0;
          double dma2d_ram_pixel_per_s=0;
          
          // Cycles left over once the display fetch share is taken out.
          dma2d_number_of_cycle_per_s = systemFrequency * (1 - getLTDCRAMUsage(displayWidth, displayHeight, framebufferBpp,  ramBurst16x32_rd,  systemFrequency));
          // Each pixel costs four flash bursts plus one RAM read and one RAM write scaled by bytes
          // per pixel, spread over 32. With internal flash at 200 (15 + 9 = 24), internal RAM and
          // 24 bpp: (96 + 27 + 27) / 32 = 4.6875.
          dma2d_number_of_cycle_per_pixel = flashBurst8x32_rd * 4.0 + (double)ramBurst8x32_rd * (double)framebufferBpp / 8.0 +(double) ramBurst8x32_wr * (double)framebufferBpp / 8.0;
          dma2d_number_of_cycle_per_pixel = dma2d_number_of_cycle_per_pixel / 32.0;
          dma2d_ram_pixel_per_s = dma2d_number_of_cycle_per_s / dma2d_number_of_cycle_per_pixel * 1000*1000;

          // Converts pixels per second into whole-screen operations per second. The example gives
          // 195.59 / 4.6875 × 1e6 / 76,800 ≈ 543.3.
          return dma2d_ram_pixel_per_s / (double)displayWidth / (double)displayHeight;

    }
        
        /**
         * Uses the same cycle budget as the collision model, but flash reads are not charged to
         * the RAM path. Flash gets its own rate instead, and the lower of the two limits is
         * returned.
         */
        private double getDMA2DPixelOpWithPrefetch( int displayWidth,  int displayHeight,int framebufferBpp,int ramBurst16x32_rd, int ramBurst8x32_rd ,
                int ramBurst8x32_wr ,int flashBurst8x32_rd,double systemFrequency)
    {	
        double dma2d_number_of_cycle_per_s=0;
          double dma2d_number_of_cycle_per_pixel =0;
          double dma2d_ram_pixel_per_s_on_flash=0;
          double dma2d_ram_pixel_per_s_on_ram =0;
          
          dma2d_number_of_cycle_per_s = systemFrequency * (1 - getLTDCRAMUsage(displayWidth, displayHeight, framebufferBpp,  ramBurst16x32_rd,  systemFrequency));
          dma2d_number_of_cycle_per_pixel = (double)ramBurst8x32_rd * (double)framebufferBpp / 8.0 +  (double)ramBurst8x32_wr * (double)framebufferBpp / 8.0;
          dma2d_number_of_cycle_per_pixel = dma2d_number_of_cycle_per_pixel / 32.0;
          dma2d_ram_pixel_per_s_on_ram = dma2d_number_of_cycle_per_s / dma2d_number_of_cycle_per_pixel * 1000 * 1000;
          // Flash-side rate is frequency / burst × 8 pixels. QuadSPI DDR, with a burst of 96 at
          // 200, gives about 16.67e6.
          dma2d_ram_pixel_per_s_on_flash = systemFrequency / flashBurst8x32_rd * 8.0  * 1000.0 * 1000.0;

          // With that flash rate and internal RAM at 24 bpp, the RAM side is about 115.9e6, so the
          // flash limit is returned: 16.67e6 / 76,800 ≈ 217.0.
          if (dma2d_ram_pixel_per_s_on_ram > dma2d_ram_pixel_per_s_on_flash)
          {
        return dma2d_ram_pixel_per_s_on_flash / (double)displayWidth  / (double)displayHeight;
          }else
          {
        return dma2d_ram_pixel_per_s_on_ram / (double)displayWidth / (double)displayHeight;
          }
    }
        
        /**
         * Recomputes every cached result from the current fields and then scores the MCUs. The
         * Maximum and plain figures use the _h7 timings at 200, and the Minimum and Min figures
         * use the base timings at 120.
         */
        private void process_clock()
    {
        PixelClock = getEstimatedPixelClock(display_width, display_height);
        MaximumSystemPixelClock = getMaximumSystemPixelClock(ram_burst16x32_rd_h7, ram_burst8x32_rd_h7, framebuffer_bpp, 200) ;
        MinimumSystemPixelClock = getMaximumSystemPixelClock(ram_burst16x32_rd , ram_burst8x32_rd, framebuffer_bpp, 120) ;

      // extra_fb adds one framebuffer when setExtraFrameBuff was last given false.
      RequirementTAMSize = getRequiredRAMSize(display_width,display_height, framebuffer_bpp, display_fb+extra_fb );

      if (flash_xspi == 1) {
        DMA2DPixelOpWithPrefetch=getDMA2DPixelOpWithPrefetch (display_width, display_height, framebuffer_bpp, ram_burst16x32_rd_h7, ram_burst8x32_rd_h7, ram_burst8x32_wr_h7,flash_burst8x32_rd,   200.0) ;
        DMA2DPixelOpWithPrefetchMin=getDMA2DPixelOpWithPrefetch (display_width, display_height, framebuffer_bpp, ram_burst16x32_rd, ram_burst8x32_rd, ram_burst8x32_wr,flash_burst8x32_rd,   120.0);
      }
      else {
        // The 200 collision estimate adds flash_burst_extra_cycle_400 to the flash burst, while
        // the 120 estimate adds nothing. This matches the per-MCU rule that 120 takes zero extra
        // cycles.
        DMA2DPixelOpWithPrefetch				=getDMA2DPixelOpWithCollision (display_width, display_height, framebuffer_bpp, ram_burst16x32_rd_h7, ram_burst8x32_rd_h7, ram_burst8x32_wr_h7,flash_burst8x32_rd + flash_burst_extra_cycle_400,	200.0);
        DMA2DPixelOpWithPrefetchMin		=getDMA2DPixelOpWithCollision (display_width, display_height, framebuffer_bpp, ram_burst16x32_rd, ram_burst8x32_rd, ram_burst8x32_wr,flash_burst8x32_rd,   120.0);
      }
      Double score;
      // Scores each filtered MCU, using its own frequency as the system frequency in non-H7
      // estimates.
      for (McuInfo mcu : this.getDB().getFilteredMcus()) {
        int freq = mcu.getFrequency();
        // A frequency of 216 is scored as 200, so such parts share the 200 estimate.
        if(freq==216)
          freq=200;
        // STM32H7 parts ignore their own frequency and use the _h7 timings at a fixed 200.
        if(mcu.getFamilyName().equalsIgnoreCase("STM32H7")) {
          if (flash_xspi == 1) {
            score=getDMA2DPixelOpWithPrefetch (display_width, display_height, framebuffer_bpp, ram_burst16x32_rd_h7, ram_burst8x32_rd_h7, ram_burst8x32_wr_h7,flash_burst8x32_rd,   200.0) ;
          }else {
            score=getDMA2DPixelOpWithCollision (display_width, display_height, framebuffer_bpp, ram_burst16x32_rd_h7, ram_burst8x32_rd_h7, ram_burst8x32_wr_h7,flash_burst8x32_rd +flash_burst_extra_cycle_400,   200.0);
          }
        }else {
          // Extra flash cycles: 180 uses the 180 count, 120 uses none, and any other frequency
          // uses the 200 count, including 216 once it is mapped to 200.
          int extraCycles = flash_burst_extra_cycle_200;
          if(freq==180)
            extraCycles = flash_burst_extra_cycle_180;
          if(freq==120)
            extraCycles = 0;
          if (flash_xspi == 1) {
            score=getDMA2DPixelOpWithPrefetch (display_width, display_height, framebuffer_bpp, ram_burst16x32_rd, ram_burst8x32_rd, ram_burst8x32_wr,flash_burst8x32_rd,   freq) ;
          }else {
            score=getDMA2DPixelOpWithCollision (display_width, display_height, framebuffer_bpp, ram_burst16x32_rd, ram_burst8x32_rd, ram_burst8x32_wr,flash_burst8x32_rd +extraCycles,   freq);
          }
        }
        // Rounds to two decimals, for example 543.307 becomes 543.31.
        score = (double)Math.round(score*100)/100 ;
        // The score is written only to MCUs that list a peripheral named exactly "GFXSimulator";
        // other MCUs keep whatever score they had.
        for (PeriphInfo periph : mcu.getPeriphsInfo()) {
          if(periph.getName().equals("GFXSimulator")) {
            mcu.setGfxScore(score);
          }
        }
      }
}
        
        /**
         * For STM32H7, freqMax is ignored and the result equals what process_clock stores in
         * MaximumSystemPixelClock. Other families use the base timings at freqMax as given, with
         * no 216-to-200 mapping.
         */
        public double getCurrentPixelClock(int freqMax, String FamilyName){
            if(FamilyName.equalsIgnoreCase("STM32H7")) {
                return getMaximumSystemPixelClock(ram_burst16x32_rd_h7, ram_burst8x32_rd_h7, framebuffer_bpp, 200) ;}
            else{
                return getMaximumSystemPixelClock(ram_burst16x32_rd , ram_burst8x32_rd, framebuffer_bpp, freqMax) ;
        }
        }
        /**
         * Repeats the per-MCU scoring rules of process_clock for one family and frequency, but
         * returns the value unrounded. The extra-cycle test reads freqMax before the 216 mapping,
         * which gives the same choice because 216 is neither 180 nor 120.
         */
        public Double getCurrentScore(int freqMax, String FamilyName){
          int freq = freqMax;
            if(FamilyName.equalsIgnoreCase("STM32H7")) {
                if (flash_xspi == 1) {
                    return getDMA2DPixelOpWithPrefetch (display_width, display_height, framebuffer_bpp, ram_burst16x32_rd_h7, ram_burst8x32_rd_h7, ram_burst8x32_wr_h7,flash_burst8x32_rd,   200.0);
            }else {
                    return getDMA2DPixelOpWithCollision (display_width, display_height, framebuffer_bpp, ram_burst16x32_rd_h7, ram_burst8x32_rd_h7, ram_burst8x32_wr_h7,flash_burst8x32_rd +flash_burst_extra_cycle_400,   200);
                }
          }else {
            if(freq==216)
              freq=200;
            if (flash_xspi == 1) {
              return getDMA2DPixelOpWithPrefetch (display_width, display_height, framebuffer_bpp, ram_burst16x32_rd, ram_burst8x32_rd, ram_burst8x32_wr,flash_burst8x32_rd,   freq) ;
          }else {
            int extraCycles = flash_burst_extra_cycle_200;
            if(freqMax==180)
              extraCycles = flash_burst_extra_cycle_180;
            if(freqMax==120)
              extraCycles = 0;
              return getDMA2DPixelOpWithCollision (display_width, display_height, framebuffer_bpp, ram_burst16x32_rd, ram_burst8x32_rd, ram_burst8x32_wr,
                  flash_burst8x32_rd +extraCycles,   freq);
          }
          }
        }
        
        /**
         * Getters round the cached values to two decimals with Math.round. The setters store raw
         * values, which the next process_clock run overwrites.
         */
        public double getPixelClock() {
            return (double)Math.round(PixelClock*100)/100 ;
        }

        public void setPixelClock(double PixelClock) {
            this.PixelClock = PixelClock;
        }

        public double getRequirementTAMSize() {
            return (double)Math.round(RequirementTAMSize*100)/100 ;
        }

        public void setRequirementTAMSize(double RequirementTAMSize) {
            this.RequirementTAMSize = RequirementTAMSize;
        }

        public double getDMA2DPixelOpWithPrefetch() {
            return (double)Math.round(DMA2DPixelOpWithPrefetch*100)/100 ;
        }

        public void setDMA2DPixelOpWithPrefetch(double DMA2DPixelOpWithPrefetch) {
            this.DMA2DPixelOpWithPrefetch = DMA2DPixelOpWithPrefetch;
        }

        public double getDMA2DPixelOpWithPrefetchMin() {
            return (double)Math.round(DMA2DPixelOpWithPrefetchMin*100)/100 ;
        }

        public void setDMA2DPixelOpWithPrefetchMin(double DMA2DPixelOpWithPrefetchMin) {
            this.DMA2DPixelOpWithPrefetchMin = DMA2DPixelOpWithPrefetchMin;
        }

        public double getMaximumSystemPixelClock() {
            return (double)Math.round(MaximumSystemPixelClock*100)/100 ;
        }

        public void setMaximumSystemPixelClock(double MaximumSystemPixelClock) {
            this.MaximumSystemPixelClock = MaximumSystemPixelClock;
        }

        public double getMinimumSystemPixelClock() {
            return (double)Math.round(MinimumSystemPixelClock*100)/100 ;
        }

        public void setMinimumSystemPixelClock(double MinimumSystemPixelClock) {
            this.MinimumSystemPixelClock = MinimumSystemPixelClock;
        }

    /**
     * Passing true leaves extra_fb at 0 and false sets it to 1, after which all results and MCU
     * scores are recomputed.
     */
    void setExtraFrameBuff(boolean b) {
        if(b)
          extra_fb = 0;
        else
          extra_fb = 1;
        process_clock();
    }
}
