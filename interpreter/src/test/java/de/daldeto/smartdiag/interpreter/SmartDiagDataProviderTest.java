/*
 * Checks the data provider, both from the factory and constructed directly, after pointing it at
 * the folder StandIn writes. StandIn.start().close() writes that folder and sets the properties,
 * closing its stub at once. The last test loads a second vehicle and expects name lookups to
 * return ECUs of the new data.
 */
package de.daldeto.smartdiag.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.daldeto.smartdiag.interpreter.provider.ISmartDiagDataProvider;
import de.daldeto.smartdiag.interpreter.provider.SmartDiagDataProvider;
import de.daldeto.smartdiag.interpreter.provider.SmartDiagDataProviderFactory;

import java.io.File;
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

	@Test
	void setVehicleDatasHandsOutTheNewVehiclesEcusByName() throws Exception {
		StandIn.start().close();
		File second = StandIn.vehicleFolder("second-vehicledata", StandIn.resource("/TestVehicleInfo.xml")
				.replace("Test Vehicle", "Second Vehicle").replace("0x740", "0x745"));
		ISmartDiagDataProvider provider = new SmartDiagDataProvider();
		provider.setVehicleDatas(StandIn.DIR.getPath());
		// This lookup runs against the first vehicle before it is replaced.
		provider.getEcusByName("Body");

		provider.setVehicleDatas(second.getPath());

		assertEquals("Second Vehicle", provider.getVehicleData().getDisplayName());
		ISmartDiagEcu body = StandIn.ecu(provider.getVehicleData(), "Body");
		// assertSame demands the very object the new vehicle data lists, not one left from the
		// first load.
		assertSame(body, provider.getEcusByName("Body"));
		assertSame(body, provider.getEcusByName(new String[] { "Body" }).get(0));
	}
}
