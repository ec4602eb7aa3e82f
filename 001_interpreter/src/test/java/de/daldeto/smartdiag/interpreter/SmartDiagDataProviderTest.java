package de.daldeto.smartdiag.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.daldeto.smartdiag.interpreter.provider.ISmartDiagDataProvider;
import de.daldeto.smartdiag.interpreter.provider.SmartDiagDataProvider;
import de.daldeto.smartdiag.interpreter.provider.SmartDiagDataProviderFactory;

import java.util.List;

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

	@Test
	void findsSeveralEcusByNameRightAfterSettingTheVehicleData() throws Exception {
		StandIn.start().close();
		ISmartDiagDataProvider provider = new SmartDiagDataProvider();
		provider.setVehicleDatas(StandIn.DIR.getPath());

		List<ISmartDiagEcu> ecus = provider.getEcusByName(new String[] { "Emissions", "Engine" });

		assertEquals(2, ecus.size());
		assertEquals("Emissions", ecus.get(0).getDisplayName());
		assertEquals("Engine", ecus.get(1).getDisplayName());
	}
}
