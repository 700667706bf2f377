// Stand-in for the Adobe AIR runtime's FREExtension: the entry point the runtime loads from an
// extension (named in its descriptor) and asks for contexts.
package com.adobe.fre;

public interface FREExtension {

	FREContext createContext(String contextType);

	void dispose();

	void initialize();
}
