package app.viewmodel

/** Extra values handed to a view model factory. */
class ViewModelExtras(val values: Map<String, Any?>)
