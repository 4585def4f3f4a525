package app.holder

class ResultHolder(val result: Any?)
