package adapters;

import providers.InstanceSource;

public interface AdapterSource extends InstanceSource {}
