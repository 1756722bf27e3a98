-- Sample data, read by Hibernate after it creates the tables: one statement a line.
-- ASI is the default enterprise; ACME overrides some of its rows and settings.
INSERT INTO ENTERPRISE (enterpriseId) VALUES ('ASI'), ('ACME');
INSERT INTO ASSET (id) VALUES (1), (2), (3), (4), (15601);
INSERT INTO ASSET_TABLE_VERSION (id, assetId, enterpriseId, type, liquidityClass) VALUES (1, 1, 'ASI', 'Stock', 'Daily'), (2, 2, 'ASI', 'MutualFund', 'Daily'), (3, 3, 'ASI', 'Index', NULL), (4, 4, 'ASI', 'MutualFund', 'Daily'), (5, 15601, 'ASI', 'GENERIC', 'Cash');
INSERT INTO ASSET_NAME_VERSION (id, assetId, enterpriseId, longName) VALUES (1, 1, 'ASI', 'Apple Inc'), (2, 2, 'ASI', 'Vanguard 500 Index Fund'), (3, 3, 'ASI', 'Vanguard Total Market Index'), (4, 4, 'ASI', 'Vanguard 500 Index Fund'), (5, 15601, 'ASI', 'Cash'), (6, 1, 'ACME', 'Apple Computer');
INSERT INTO ASSET_PUBLIC_ID_VERSION (id, assetId, enterpriseId, type, publicId) VALUES (1, 1, 'ASI', 'ticker', 'AAPL'), (2, 1, 'ASI', 'cusip', '037833100'), (3, 1, 'ASI', 'asi_id', 'A1'), (4, 2, 'ASI', 'ticker', 'VFINX'), (5, 3, 'ASI', 'asi_id', 'A3'), (6, 4, 'ASI', 'ticker', 'VFIAX'), (7, 15601, 'ASI', 'ticker', 'CASH'), (8, 3, 'ACME', 'ticker', 'VTI');
INSERT INTO ASSET_CLASSIFICATION_VERSION (id, assetId, enterpriseId, collectible, diversification) VALUES (1, 1, 'ASI', FALSE, 'Single Stock'), (2, 1, 'ACME', FALSE, 'Concentrated'), (3, 2, 'ASI', FALSE, 'Diversified');
INSERT INTO ASSET_DISTRIBUTION_VERSION (id, assetId, enterpriseId, rate) VALUES (1, 1, 'ASI', 0.0055), (2, 2, 'ASI', 0.0131);
INSERT INTO ASSET_FACTOR_EXPOSURE_VERSION (id, assetId, enterpriseId, model, factor, exposure) VALUES (1, 2, 'ASI', 'FF3', 'Market', 1.0), (2, 2, 'ASI', 'FF3', 'Size', -0.12), (3, 2, 'ASI', 'CAPM', 'Market', 0.98);
INSERT INTO ASSET_SUITABILITY_VERSION (id, assetId, enterpriseId, suitability) VALUES (1, 1, 'ASI', 'Aggressive'), (2, 2, 'ASI', 'Moderate');
INSERT INTO EXPECTED_RETURN_VERSION (id, assetId, enterpriseId, model, expectedReturn) VALUES (1, 1, 'ASI', 'CMA2026', 0.08), (2, 1, 'ACME', 'CMA2026', 0.075), (3, 2, 'ASI', 'CMA2026', 0.065), (4, 1, 'ASI', 'CMA2020', 0.09);
INSERT INTO ENTERPRISE_CONFIGURATION_VERSION (id, enterpriseId, parameter, value) VALUES (1, 'ASI', 'calc_style_scheme', 'FF3'), (2, 'ASI', 'return_model', 'CMA2026'), (3, 'ACME', 'calc_style_scheme', 'CAPM');
INSERT INTO ENTERPRISE_ASSET (enterpriseAssetId, enterpriseId, assetId) VALUES ('ACME-AAPL', 'ACME', 1), ('ACME-500', 'ACME', 2);
INSERT INTO FUND_PROVIDER (providerId, name) VALUES ('VANG', 'Vanguard'), ('FID', 'Fidelity');
INSERT INTO FUND_RATING_MAP_VERSION (id, rating, value) VALUES (1, 'A', 1.0), (2, 'B', 0.75);
INSERT INTO STYLE_SCHEME (id) VALUES (1), (2);
INSERT INTO STYLE_SCHEME_VERSION (id, style, schemeId, name) VALUES (1, 10, 1, 'Large Growth'), (2, 11, 1, 'Large Value'), (3, 10, 2, 'Growth');
-- every price of every asset; the cash asset 15601 has one on each pricing date
INSERT INTO PRICE_ARCHIVE (id, dateField, pricingDateField, price, currency) VALUES (15601, '2026-12-01', '2026-12-01 16:00:00', 1.0, 'USD'), (15601, '2026-12-02', '2026-12-02 16:00:00', 1.0, 'USD'), (1, '2026-12-01', '2026-12-01 16:00:00', 188.1, 'USD'), (1, '2026-12-02', '2026-12-02 16:00:00', 190.5, 'USD'), (2, '2026-12-02', '2026-12-02 16:00:00', 512.3, 'USD');
-- the latest price of each asset
INSERT INTO PRICE (id, dateField, pricingDateField, price, currency) VALUES (15601, '2026-12-02', '2026-12-02 16:00:00', 1.0, 'USD'), (1, '2026-12-02', '2026-12-02 16:00:00', 190.5, 'USD'), (2, '2026-12-02', '2026-12-02 16:00:00', 512.3, 'USD');
