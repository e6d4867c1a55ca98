/*
 * Drives the tool through its command-script start and checks the generated C sources and headers
 * by searching their text. Each test starts from the F4 project loaded in load(). The MCU model
 * and project state then carry from one STM32CubeMX.main call to the next within a test. Tests may
 * load another project or part, change modes on the model, or point the start at an edited copy of
 * the database before generating. One test calls the call-merging helper directly on hand-built
 * methods.
 */
package com.st.microxplorer.codegenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * C code of an STM32F407VGTx project (GPIO outputs, USART2 with its interrupt, SPI1), and of an
 * STM32F030F4Px one, generated through the start's commands from the repository database.
 */
class CodeGeneratorTest {

	/**
	 * The project file that load() reads before every test, relative to the working directory.
	 */
	private static final String IOC = "src/test/resources/codegen/f4.ioc";

	/**
	 * JUnit gives each test a fresh folder, which holds the script, the workspace and any copied
	 * database.
	 */
	@TempDir
	Path dir;

	private void run(String... commands) throws Exception {
		// Each call overwrites script.txt, one command per line, so only the commands of this call
		// run.
		Path script = Files.write(dir.resolve("script.txt"), List.of(commands));
		// "db" is the repository database folder, resolved against the working directory.
		STM32CubeMX.main(new String[] { "-d", "db", "-s", script.toString() });
	}

	@BeforeEach
	void load() throws Exception {
		// the start sets the database folder before the code generator is first used
		run("config load " + IOC);
		CodeGenerator.clearAllFunctionList();
		// Later tests expect this F4 part, for example the stm32f4xx file names.
		assertEquals("STM32F407VGTx", MxSystem.getMxMcu().getName());
	}

	private Path generate() throws Exception {
		// Every call in one test writes into the same ws folder, which userCodeKeptBetweenRuns
		// relies on.
		Path ws = dir.resolve("ws");
		run("generate code " + ws);
		// Any other status fails the test before files are read.
		assertEquals("DONE", CodeGenerator.getStatus());
		return ws;
	}

	private static String read(Path ws, String file) throws Exception {
		// file is a "/"-separated path under the workspace, such as "Src/usart.c".
		return Files.readString(ws.resolve(file));
	}

	@Test
	void initCodeOfEachPeripheralInItsFiles() throws Exception {
		Path ws = generate();
		String usart = read(ws, "Src/usart.c");
		assertTrue(usart.contains("UART_HandleTypeDef huart2;"));
		assertTrue(usart.contains("void MX_USART2_UART_Init(void)"));
		assertTrue(usart.contains("huart2.Instance = USART2;"));
		assertTrue(usart.contains("huart2.Init.BaudRate = 9600;"));
		assertTrue(usart.contains("huart2.Init.HwFlowCtl = UART_HWCONTROL_NONE;"));
		assertTrue(usart.contains("if (HAL_UART_Init(&huart2) != HAL_OK)"));
		// MSP: clock, pins (merged on one port) and interrupt of the instance
		assertTrue(usart.contains("__HAL_RCC_USART2_CLK_ENABLE();"));
		// PA2 and PA3 share one port, so a single Pin field ORs both.
		assertTrue(usart.contains("GPIO_InitStruct.Pin = GPIO_PIN_2|GPIO_PIN_3;"));
		assertTrue(usart.contains("GPIO_InitStruct.Alternate = GPIO_AF7_USART2;"));
		assertTrue(usart.contains("HAL_NVIC_SetPriority(USART2_IRQn, 5, 0);"));
		assertTrue(read(ws, "Inc/usart.h").contains("void MX_USART2_UART_Init(void);"));

		String spi = read(ws, "Src/spi.c");
		assertTrue(spi.contains("hspi1.Init.Mode = SPI_MODE_MASTER;"));
		assertTrue(spi.contains("hspi1.Init.NSS = SPI_NSS_SOFT;"));
		assertTrue(spi.contains("hspi1.Init.BaudRatePrescaler = SPI_BAUDRATEPRESCALER_16;"));
		assertTrue(spi.contains("GPIO_InitStruct.Alternate = GPIO_AF5_SPI1;"));

		String gpio = read(ws, "Src/gpio.c");
		assertTrue(gpio.contains("__HAL_RCC_GPIOD_CLK_ENABLE();"));
		assertTrue(gpio.contains("HAL_GPIO_WritePin(GPIOD, GPIO_PIN_12, GPIO_PIN_RESET);"));
		assertTrue(gpio.contains("HAL_GPIO_WritePin(GPIOD, GPIO_PIN_13, GPIO_PIN_SET);"));
		// Both outputs sit on port D, so one init call covers pins 12 and 13. Their different
		// start levels come from the two separate WritePin calls above.
		assertTrue(gpio.contains("GPIO_InitStruct.Pin = GPIO_PIN_12|GPIO_PIN_13;"));
		assertTrue(gpio.contains("GPIO_InitStruct.Mode = GPIO_MODE_OUTPUT_PP;"));

		String main = read(ws, "Src/main.c");
		assertTrue(main.contains("#include \"usart.h\""));
		// The indexOf comparisons check call order in main.c: clock setup, then GPIO init, then
		// USART2 init.
		assertTrue(main.indexOf("SystemClock_Config();") < main.indexOf("MX_GPIO_Init();"));
		assertTrue(main.indexOf("MX_GPIO_Init();") < main.indexOf("MX_USART2_UART_Init();"));
		assertTrue(main.contains("MX_SPI1_Init();"));
		assertTrue(main.contains("RCC_ClkInitStruct.SYSCLKSource = RCC_SYSCLKSOURCE_HSI;"));
		// The user label of PD12 becomes a pin macro in main.h.
		assertTrue(read(ws, "Inc/main.h").contains("#define LED_GREEN_Pin GPIO_PIN_12"));
		assertTrue(read(ws, "Src/stm32f4xx_it.c").contains("HAL_UART_IRQHandler(&huart2);"));
		assertTrue(read(ws, "Src/stm32f4xx_hal_msp.c").contains("HAL_NVIC_SetPriorityGrouping(NVIC_PRIORITYGROUP_4);"));
		String conf = read(ws, "Inc/stm32f4xx_hal_conf.h");
		assertTrue(conf.contains("#define HAL_UART_MODULE_ENABLED"));
		assertTrue(conf.contains("#define HAL_SPI_MODULE_ENABLED"));
		// SYS has no configuration file: no file and no init call for it
		assertFalse(Files.exists(ws.resolve("Src/sys.c")));
		assertFalse(main.contains("MX_SYS_Init"));
	}

	@Test
	void mergedCallKeepsWhatItsCallsCarry() {
		// two optimizable calls of one name become one call, with the return statement, callback and flags
		List<LibMethod> methods = new ArrayList<LibMethod>();
		for (String pin : new String[] { "GPIO_PIN_0", "GPIO_PIN_1" }) {
			// "BitwiseOr" is the optimization condition that makes equal-named calls join this
			// argument's values with "|".
			Argument argument = new Argument("Pin", "integer", "uint32_t", null, null, null, "BitwiseOr", null, null, false);
			argument.setValue(pin);
			methods.add(new LibMethod("HAL", "HAL_Call", "", true, "OK", List.of(argument), null,
					new ReturnStatement("return", "status"), "true", "true", false));
		}
		// Merges the list in place. For example, two HAL_Call entries with pins GPIO_PIN_0 and
		// GPIO_PIN_1 become one entry with the value "GPIO_PIN_0|GPIO_PIN_1".
		Util.factorizeLibMethod(methods, "GPIO");
		assertEquals(1, methods.size());
		LibMethod merged = methods.get(0);
		assertEquals("GPIO_PIN_0|GPIO_PIN_1", merged.getArguments().get(0).getValue());
		assertTrue(merged.isOptimizale());
		assertEquals("true", merged.getCallBackMethod());
		assertFalse(merged.isIpInitMethod());
		assertEquals("status", merged.getReturnStatements().getText());
	}

	@Test
	void userCodeKeptBetweenRuns() throws Exception {
		Path ws = generate();
		Path main = ws.resolve("Src/main.c");
		String begin = "/* USER CODE BEGIN 2 */";
		// Adds a user line right after the USER CODE BEGIN 2 marker of the generated main.c.
		Files.writeString(main, read(ws, "Src/main.c").replace(begin, begin + "\n  HAL_Delay(100);"));
		// Regenerates into the same workspace, and the added line must still follow the marker.
		generate();
		assertTrue(read(ws, "Src/main.c").contains(begin + "\n  HAL_Delay(100);\n"));
	}

	@Test
	void generationAfterAFailedOne() throws Exception {
		// The target is an ordinary file, not a folder, so this generation must end with ERROR.
		run("generate code " + Files.createFile(dir.resolve("file")));
		assertEquals("ERROR", CodeGenerator.getStatus());
		// A normal generation right after the failed one must still write main.c.
		assertTrue(Files.exists(generate().resolve("Src/main.c")));
	}

	@Test
	void llDriverChosenInTheProject() throws Exception {
		// the choice survives a save and reload
		Path ioc = dir.resolve("ll.ioc");
		// Appends the LL driver choice for USART2 to a copy of the project file.
		Files.writeString(ioc, Files.readString(Path.of(IOC)) + "USART2.Driver=LL\n");
		// Loading the F030 part replaces the current project, so the last load takes the LL choice
		// only from the saved file.
		run("config load " + ioc, "config save " + ioc, "load STM32F030F4Px", "config load " + ioc);
		Path ws = generate();
		String usart = read(ws, "Src/usart.c");
		assertTrue(usart.contains("LL_APB1_GRP1_EnableClock(LL_APB1_GRP1_PERIPH_USART2);"));
		assertTrue(usart.contains("GPIO_InitStruct.Pin = LL_GPIO_PIN_2|LL_GPIO_PIN_3;"));
		assertTrue(usart.contains("USART_InitStruct.BaudRate = 9600;"));
		assertTrue(usart.contains("USART_InitStruct.DataWidth = LL_USART_DATAWIDTH_8B;"));
		assertTrue(usart.contains("LL_USART_Init(USART2, &USART_InitStruct);"));
		assertFalse(usart.contains("HAL_UART_Init"));
		// SPI1 keeps its HAL code, so the driver choice applies per peripheral.
		assertTrue(read(ws, "Src/spi.c").contains("HAL_SPI_Init(&hspi1)"));
		assertTrue(read(ws, "Inc/main.h").contains("#include \"stm32f4xx_ll_usart.h\""));
	}

	@Test
	void conditionsOfTheConfigurationFollowTheModes() throws Exception {
		Mcu mcu = MxSystem.getMxMcu();
		IP spi = mcu.getIP("SPI1");
		// The modes are changed on the loaded model itself, and the next generation must reflect
		// them.
		spi.getMode("Mode").getSubMode("Full_Duplex_Slave").setModeNoFire();
		spi.getMode("HardwareNSS").getSubMode("NSS_Input").setModeNoFire();
		mcu.getIP("USART2").getMode("HardwareFlowControl").getSubMode("CTS_RTS").setModeNoFire();
		Path ws = generate();
		String spiCode = read(ws, "Src/spi.c");
		assertTrue(spiCode.contains("hspi1.Init.Mode = SPI_MODE_SLAVE;"));
		assertTrue(spiCode.contains("hspi1.Init.NSS = SPI_NSS_HARD_INPUT;"));
		assertTrue(read(ws, "Src/usart.c").contains("huart2.Init.HwFlowCtl = UART_HWCONTROL_RTS_CTS;"));
	}

	@Test
	void pinConditionHoldsOnlyWhenAllItsTermsDo() throws Exception {
		// a database whose GPIO outputs lock the pin PD13 alone
		Path db = dir.resolve("db");
		// The repository database is copied so that the edit below stays inside the temporary
		// folder.
		FileUtils.copyDirectory(new File("db"), db.toFile());
		Path gpio = db.resolve("mcu/config/GPIO-STM32F4xx_Configs.xml");
		// Inserts a condition calling HAL_GPIO_LockPin for pin PD13 in GPIO_Output mode, and
		// declares that method just before HAL_GPIO_DeInit. "&amp;" is the XML form of "&".
		Files.writeString(gpio, Files.readString(gpio)
				.replace("<RefConfig Name=\"GPIO_Output\">", "<RefConfig Name=\"GPIO_Output\">\n"
						+ "    <IFCondition Expression=\"$Pin=PD13 &amp; GPIO_Output\">\n"
						+ "      <CallLibMethod Name=\"HAL_GPIO_LockPin\" ReturnHAL=\"false\"/>\n    </IFCondition>")
				.replace("<LibMethod Name=\"HAL_GPIO_DeInit\"", "<LibMethod Name=\"HAL_GPIO_LockPin\" Comment=\"\" Optimizable=\"true\">\n"
						+ "    <Argument Name=\"GPIOx\" GenericType=\"simple\" ParamName=\"GPIOx\" OptimizationCondition=\"Equal\"/>\n"
						+ "    <Argument Name=\"GPIO_Pin\" GenericType=\"simple\" ParamName=\"GPIO_Pin\" OptimizationCondition=\"BitwiseOr\"/>\n"
						+ "  </LibMethod>\n  <LibMethod Name=\"HAL_GPIO_DeInit\""));
		Path ws = dir.resolve("ws");
		Path script = Files.write(dir.resolve("script.txt"), List.of("generate code " + ws));
		// the configurations of the part read before come from the other database
		CodeGenerator.clearConfigCache();
		try {
			// The script holds only the generate command, so the F4 project from load() is
			// generated with the edited database.
			STM32CubeMX.main(new String[] { "-d", db.toString(), "-s", script.toString() });
		} finally {
			// Clearing again in finally keeps later tests from reusing configurations read from
			// the edited copy.
			CodeGenerator.clearConfigCache();
		}
		assertEquals("DONE", CodeGenerator.getStatus());
		// PD12, the other output, fails the first term
		String gpioCode = read(ws, "Src/gpio.c");
		// gpioCode is the failure message, so a failed check shows the whole generated file.
		assertTrue(gpioCode.contains("HAL_GPIO_LockPin(GPIOD, GPIO_PIN_13);"), gpioCode);
	}

	@Test
	void newProjectHasTheSystemHandlers() throws Exception {
		// Starts a new project for the F030 part, so the handler file names use the f0 family.
		run("load STM32F030F4Px");
		Path ws = generate();
		String it = read(ws, "Src/stm32f0xx_it.c");
		assertTrue(it.contains("void SysTick_Handler(void)\n{") && it.contains("HAL_IncTick();"), it);
		assertTrue(it.contains("void HardFault_Handler(void)") && it.contains("void PendSV_Handler(void)"));
		assertTrue(read(ws, "Inc/stm32f0xx_it.h").contains("void SysTick_Handler(void);"));
	}

	@Test
	void clockSetUpFollowsTheProject() throws Exception {
		run("config load src/test/resources/codegen/f4_clock.ioc");
		String main = read(generate(), "Src/main.c");
		assertTrue(main.contains("RCC_OscInitStruct.OscillatorType = RCC_OSCILLATORTYPE_HSE;"));
		assertTrue(main.contains("RCC_OscInitStruct.HSEState = RCC_HSE_BYPASS;"));
		assertTrue(main.contains("RCC_OscInitStruct.PLL.PLLState = RCC_PLL_ON;"));
		assertTrue(main.contains("RCC_OscInitStruct.PLL.PLLSource = RCC_PLLSOURCE_HSE;"));
		// By the F4 PLL relation SYSCLK = source / PLLM × PLLN / PLLP, these values give source ×
		// 336 / 16 = source × 21.
		assertTrue(main.contains("RCC_OscInitStruct.PLL.PLLM = 8;"));
		assertTrue(main.contains("RCC_OscInitStruct.PLL.PLLN = 336;"));
		assertTrue(main.contains("RCC_OscInitStruct.PLL.PLLP = RCC_PLLP_DIV2;"));
		assertTrue(main.contains("RCC_ClkInitStruct.APB1CLKDivider = RCC_HCLK_DIV4;"));
		assertTrue(main.contains("HAL_RCC_ClockConfig(&RCC_ClkInitStruct, FLASH_LATENCY_5)"));
	}

	@Test
	void stm32F0Project() throws Exception {
		run("config load src/test/resources/codegen/f0.ioc");
		Path ws = generate();
		String i2c = read(ws, "Src/i2c.c");
		assertTrue(i2c.contains("hi2c1.Init.Timing = 0x2000090E;"));
		assertTrue(i2c.contains("if (HAL_I2CEx_ConfigAnalogFilter(&hi2c1, I2C_ANALOGFILTER_ENABLE) != HAL_OK)"));
		assertTrue(i2c.contains("GPIO_InitStruct.Mode = GPIO_MODE_AF_OD;"));
		assertTrue(i2c.contains("GPIO_InitStruct.Alternate = GPIO_AF4_I2C1;"));
		assertTrue(read(ws, "Src/usart.c").contains("GPIO_InitStruct.Speed = GPIO_SPEED_FREQ_HIGH;"));
		assertTrue(read(ws, "Src/stm32f0xx_it.c").contains("void SVC_Handler(void)"));
		assertTrue(read(ws, "Inc/stm32f0xx_hal_conf.h").contains("#define HSI14_VALUE    14000000U"));
		// Unlike the F4 project, whose msp file sets priority grouping 4, the F0 msp file must
		// have no grouping call.
		assertFalse(read(ws, "Src/stm32f0xx_hal_msp.c").contains("SetPriorityGrouping"));
	}
}
