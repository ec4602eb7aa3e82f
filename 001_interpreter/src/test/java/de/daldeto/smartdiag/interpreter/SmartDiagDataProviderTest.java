package de.daldeto.smartdiag.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.daldeto.smartdiag.interpreter.provider.ISmartDiagDataProvider;
import de.daldeto.smartdiag.interpreter.provider.SmartDiagDataProviderFactory;

import org.junit.jupiter.api.Test;

class SmartDiagDataProviderTest {

	@Test
	void providesTheVehicleDataAndItsEcusByName() throws Exception {
		StandIn.start().close();
		ISmartDiagDataProvider provider = SmartDiagDataProviderFactory.getProvider();

		provider.setVehicleDatas(StandIn.DIR.getPath());

		assertEquals("Test Vehicle", provider.getVehicleData().getDisplayName());
		assertEquals("Body", provider.getEcusByName("Body").getDisplayName());
		assertEquals(3, provider.getEcus().size());
	}
}
