package host;

import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.naming.PhysicalNamingStrategyStandardImpl;
import org.hibernate.engine.jdbc.env.spi.JdbcEnvironment;

/**
 * Host stand-in: the host's column naming: camelCase property names become snake_case columns.
 */
public class SnakeCaseNamingStrategy extends PhysicalNamingStrategyStandardImpl {
	private static final long serialVersionUID = 1L;

	@Override
	public Identifier toPhysicalColumnName(Identifier name, JdbcEnvironment context) {
		return Identifier.toIdentifier(name.getText().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(), name.isQuoted());
	}
}
